/*
 * Pairs of set and get methods, each using one fixed shared-value key: TISCTYPE, PACKAGENAME,
 * FORDER or ROOT. The getters are void, so they hand nothing back to the caller.
 */
package com.telroria.iserver;

import android.content.Context;

import com.telroria.iserver.tools.Tools;

public class Value {

	public void setTicsType(String str, Context context) {
		Tools.SetValueShare(context, "TISCTYPE", str);
	}

	public void getTicsType(Context context) {
		Tools.GetValueShare(context, "TISCTYPE");
	}

	public void setPackageName(String str, Context context) {
		Tools.SetValueShare(context, "PACKAGENAME", str);
	}

	public void getPackageName(Context context) {
		Tools.GetValueShare(context, "PACKAGENAME");
	}

	public void setForder(String str, Context context) {
		Tools.SetValueShare(context, "FORDER", str);
	}

	public void getForder(Context context) {
		Tools.GetValueShare(context, "FORDER");
	}

	public void setRoot(String str, Context context) {
		Tools.SetValueShare(context, "ROOT", str);
	}

	public void getRoot(Context context) {
		Tools.GetValueShare(context, "ROOT");
	}

}
