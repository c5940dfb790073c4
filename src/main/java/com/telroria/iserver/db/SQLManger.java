/*
 * Runs raw SQL text against one fixed database file path, opening a fresh handle for each call and
 * closing it before returning. The handle is kept in the public static dbrw, which is therefore
 * always closed once a call ends. selectWithCommand returns rows as maps from column name to
 * string value, and executeWithCommand only reports whether the statement produced any rows.
 */
package com.telroria.iserver.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telroria.iserver.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLManger {

	public static SQLiteDatabase dbrw;
	public static String databaseFilename="/data/data/com.quaritec.cleanandpurify/database/osim.db";
	
	
	/**
	 * Returns rows in cursor order. A query with no rows gives an empty list, and a repeated
	 * column name keeps the value of its last occurrence.
	 */
	public static ArrayList<HashMap<String, String>> selectWithCommand(Context context, String command){
		
		ArrayList<HashMap<String, String>> ary = new ArrayList<HashMap<String,String>>();
		Tools.gzlog("selectWithCommand","SQL - "+command,0);
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor c = dbrw.rawQuery(command,null);
		if (c.getCount()>0){
			int count = c.getCount();
			int data_count = c.getColumnCount();
			String[] data_array = c.getColumnNames();
			Tools.gzlog("selectWithCommand","GET - "+count,0);
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);
				HashMap<String, String> item = new HashMap<String, String>();
				for (int j = 0; j < c.getColumnCount(); j++) {
					item.put(data_array[j], c.getString(j));
				}
				ary.add(item);
			}
		}
		c.close();
		dbrw.close();
		return ary;
	}
	
	public static boolean executeWithCommand(Context context, String command){
		
		ArrayList<HashMap<String, String>> ary = new ArrayList<HashMap<String,String>>();
		Tools.gzlog("selectWithCommand","SQL - "+command,0);
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor c = dbrw.rawQuery(command,null);
		// true only when the cursor holds at least one row.
		boolean result = (c.getCount()>0);
		c.close();
		dbrw.close();
		return result;
	}
	
}
