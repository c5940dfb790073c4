/*
 * Runs raw SQL against a fixed osim.db path, opening a fresh handle in dbrw for each call and
 * closing it before returning. selectWithCommand turns each result row into a map from column name
 * to string value, while executeWithCommand only reports whether the statement produced rows.
 */
package com.quaritec.cleanandpurify.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLManger
{

	public static String databaseFilename = "/data/data/com.quaritec.cleanandpurify/database/osim.db";
	
	public static SQLiteDatabase dbrw;
	
	public static ArrayList<HashMap<String, String>> selectWithCommand(Context con,String cmd)
	{
		ArrayList<HashMap<String, String>> rs = new ArrayList<HashMap<String,String>>();
		Tools.gzlog("selectWithCommand", "SQL - "+cmd,0);
		dbrw =  SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cur = dbrw.rawQuery(cmd, null);
		if(cur.getCount() > 0)
		{
			int row = cur.getCount();
			int col  = cur.getColumnCount();
			String [] colName = cur.getColumnNames();
			Tools.gzlog("selectWithCommand", "GET - "+row,0);
			// moveToPosition(r) places the cursor on row r before its columns are read.
			for(int r = 0 ; r< row ; r ++)
			{
				cur.moveToPosition(r);
				HashMap<String, String> info = new HashMap<String, String>();
				for(int i = 0 ; i< col ; i ++)
				{
					info.put(colName[i], cur.getString(i));
				}
				rs.add(info);
			}
		}
		cur.close();
		
		dbrw.close();
		return rs;
	}
	
	/**
	 * Returns true only when the cursor has at least one row; a statement yielding no rows returns
	 * false.
	 */
	public static boolean executeWithCommand(Context con,String cmd)
	{
		ArrayList<HashMap<String, String>> rs = new ArrayList<HashMap<String,String>>();
		Tools.gzlog("selectWithCommand", "SQL - "+cmd,0);
		dbrw =  SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cur = dbrw.rawQuery(cmd, null);
		boolean flag = false;
		if(cur.getCount() > 0)
		{
			flag = true;
		}
		cur.close();
		dbrw.close();
		return flag;
	}

}
