/*
 * A mutable record of thirteen string values, each with one getter and one setter and no logic of
 * its own, so whatever is stored, null included, comes back unchanged. The full constructor fills
 * twelve of them and leaves accept null; the empty constructor leaves all thirteen null, so values
 * then arrive through the setters.
 */
package com.telroria.iserver.jsonclass;

/**
 * 給使用者端 來指定是否接受還是拒絕
 */
public class GetAuthorizeU {
    /**
     * Values whose names suggest flags or times are plain text too, so nothing here parses or
     * checks them; a caller that needs a number or a date converts it and handles bad input
     * itself.
     */
    private String
    id,
    userName,
    adminFlag,
    outletID,
    friend,
    fname,
    device,
    aucode,
    recTime,
    wifissid,
    pic,
    dataUpdate,
    accept;

    /**
     * All arguments are Strings taken by position, so two swapped arguments still compile and
     * silently store each other's values.
     */
    public GetAuthorizeU(String id, String userName, String adminFlag, String outletID, String friend, String fname, String device, String aucode, String recTime, String wifissid, String pic, String dataUpdate) {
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

    public GetAuthorizeU(){}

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

    public String getAccept() {
        return accept;
    }

    /**
     * No constructor sets accept, so it stays null until this setter runs.
     */
    public void setAccept(String accept) {
        this.accept = accept;
    }
}
