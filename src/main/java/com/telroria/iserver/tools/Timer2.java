/*
 * Timer record like Timer, with a group ID, a seven-character weekday mask and a once flag added,
 * all kept as Strings. The mask starts as seven '0' characters. It is changed one day at a time
 * through setWeekIndex or replaced whole through setWeekString.
 */
package com.telroria.iserver.tools;

public class Timer2 {

	private String ID;// 定時器ID
	private String GroupID;
	private String TRIGER_TIME;// 觸發時間
	private String END_TIME;// 結束時間
	private String STATE;
	private String USER_PHONE;// 使用者電話
	private String USER_ID;// 使用者ID
	private String TIME_STAMP;// 建立時間戳
	private String DATE_UPDATE;// 修改日期
	private String TITLE;// 定時器名稱
	private String DISABLED;
	/**
	 * Each character is one slot of the mask; positions run from 0 to 6 while the length stays
	 * seven.
	 */
	private String WeekString ="0000000";
	private String Once;

	
	public Timer2() {
		super();
	}


	/**
	 * Sets the same ten fields as Timer's constructor; GroupID and Once stay null, and WeekString
	 * keeps its all-'0' default.
	 */
	public Timer2(String ID, String tRIGER_TIME, String eND_TIME, String STATE, String USER_PHONE,
			String USER_ID, String TIME_STAMP, String DATE_UPDATE, String TITLE,String DISABLED) {
		super();
		this.ID = ID;
		TRIGER_TIME = tRIGER_TIME;
		END_TIME = eND_TIME;
		this.STATE = STATE;
		this.USER_PHONE = USER_PHONE;
		this.USER_ID = USER_ID;
		this.TIME_STAMP = TIME_STAMP;
		this.DATE_UPDATE = DATE_UPDATE;
		this.TITLE = TITLE;
		this.DISABLED = DISABLED;
	}




	public String getGroupID() {
		return GroupID;
	}


	public void setGroupID(String groupID) {
		GroupID = groupID;
	}


	public String getWeekString() {
		return WeekString;
	}

	/**
	 * Takes any string as it is, so after a shorter value is set, setWeekIndex accepts fewer
	 * positions.
	 */
	public void setWeekString(String weekString) {
		WeekString = weekString;
	}
	
	
	/**
	 * Copies the mask, swaps one char and rebuilds the string: setWeekIndex(2, '1') on "0000000"
	 * gives "0010000". A position outside the current length throws
	 * ArrayIndexOutOfBoundsException, and a null mask throws NullPointerException.
	 */
	public void setWeekIndex(int position , char weekValue )
	{ 
		char[] temp = WeekString.toCharArray();
		temp[position] = weekValue;
		WeekString = String.valueOf(temp) ;
	}


	public String getOnce() {
		return Once;
	}


	public void setOnce(String once) {
		Once = once;
	}


	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTRIGER_TIME() {
		return TRIGER_TIME;
	}
	public void setTRIGER_TIME(String tRIGER_TIME) {
		TRIGER_TIME = tRIGER_TIME;
	}
	public String getEND_TIME() {
		return END_TIME;
	}
	public void setEND_TIME(String eND_TIME) {
		END_TIME = eND_TIME;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getUSER_PHONE() {
		return USER_PHONE;
	}
	public void setUSER_PHONE(String uSER_PHONE) {
		USER_PHONE = uSER_PHONE;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getTIME_STAMP() {
		return TIME_STAMP;
	}
	public void setTIME_STAMP(String tIME_STAMP) {
		TIME_STAMP = tIME_STAMP;
	}
	public String getDATE_UPDATE() {
		return DATE_UPDATE;
	}
	public void setDATE_UPDATE(String dATE_UPDATE) {
		DATE_UPDATE = dATE_UPDATE;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}


	public String getDISABLED() {
		return DISABLED;
	}


	public void setDISABLED(String dISABLED) {
		DISABLED = dISABLED;
	}

}
