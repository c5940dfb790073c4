/*
 * Holds one authorization record of fifteen string fields, each with a getter and a setter. The
 * eleven-argument constructor fills the first eleven fields, which match the fields of
 * GetAuthorizeU except id. The last four, covering the user name, email, authorization id and
 * accepted value, are filled only through their setters, and all values are stored and returned
 * unchanged.
 */
package com.quaritec.cleanandpurify.jsonclass;

public class Getplugauth_Phone {
	private String userName;
	private String adminFlag;
	private String outletID;
	private String friend;
	private String fname;
	private String device;
	private String aucode;
	private String recTime;
	private String wifissid;
	private String pic;
	private String dataUpdate;
	/**
	 * These four fields are outside the constructor and stay null until their setters run.
	 */
	private String userNameUser;
	private String userEmail;
	private String authID;
	private String accepted;

	
	/**
	 * Arguments map by position to the first eleven fields in declaration order, so mixing up two
	 * string arguments still compiles.
	 */
	public Getplugauth_Phone(String userName, String adminFlag,
			String outletID, String friend, String fname, String device,
			String aucode, String recTime, String wifissid, String pic,
			String dataUpdate) {
		super();
		this.userName = userName;
		this.adminFlag = adminFlag;
		this.outletID = outletID;
		this.friend = friend;
		this.fname = fname;
		this.device = device;
		this.aucode = aucode;
		this.recTime = recTime;
		this.wifissid = wifissid;
		this.pic = pic;
		this.dataUpdate = dataUpdate;
	}
	/**
	 * Leaves all fifteen fields null.
	 */
	public Getplugauth_Phone() {
		super();
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAdminFlag() {
		return adminFlag;
	}
	public void setAdminFlag(String adminFlag) {
		this.adminFlag = adminFlag;
	}
	public String getOutletID() {
		return outletID;
	}
	public void setOutletID(String outletID) {
		this.outletID = outletID;
	}
	public String getFriend() {
		return friend;
	}
	public void setFriend(String friend) {
		this.friend = friend;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getAucode() {
		return aucode;
	}
	public void setAucode(String aucode) {
		this.aucode = aucode;
	}
	public String getRecTime() {
		return recTime;
	}
	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}
	public String getWifissid() {
		return wifissid;
	}
	public void setWifissid(String wifissid) {
		this.wifissid = wifissid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDataUpdate() {
		return dataUpdate;
	}
	public void setDataUpdate(String dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	/**
	 * Kept separately from userName, which the constructor sets, so the two can hold different
	 * text.
	 */
	public String getUserNameUser() {
		return userNameUser;
	}
	public void setUserNameUser(String userNameUser) {
		this.userNameUser = userNameUser;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	/**
	 * This class has no id field like GetAuthorizeU's, and this value is filled only by setAuthID.
	 */
	public String getAuthID() {
		return authID;
	}
	public void setAuthID(String authID) {
		this.authID = authID;
	}
	/**
	 * This accessor is named getAccepted, while GetAuthorizeU names its counterpart getAccept.
	 */
	public String getAccepted() {
		return accepted;
	}
	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}


}
