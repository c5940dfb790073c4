/*
 * Holds one record of thirteen string values, with a no-argument constructor, a twelve-argument
 * constructor and a getter and setter for each field. Nothing is parsed, checked or converted, so
 * every value, null included, is stored and returned exactly as given.
 */
package com.quaritec.cleanandpurify.jsonclass;

public class GetAuthorizeU {

	private String id;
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
	 * The full constructor leaves out only this field, so it stays null until setAccept is called.
	 */
	private String accept;

	/**
	 * Takes the other twelve fields in declaration order. Every argument is a positional string,
	 * so swapping two of them, such as outletID and device, still compiles and goes unnoticed.
	 * setAccept must be called afterwards to fill the last field.
	 */
	public GetAuthorizeU(String id, String userName, String adminFlag,
			String outletID, String friend, String fname, String device,
			String aucode, String recTime, String wifissid, String pic,
			String dataUpdate) {
		super();
		this.id = id;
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
	 * Leaves every field null, and callers may fill the record through the setters in any order.
	 */
	public GetAuthorizeU() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	 * Returns null for an instance built by either constructor unless setAccept has run.
	 */
	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

}
