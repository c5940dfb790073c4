/*
 * A mutable record of fifteen string values, each with one getter and one setter and no logic. The
 * full constructor fills eleven of them and leaves userNameUser, userEmail, authID and accepted
 * null, so those four arrive only through their setters; the empty constructor leaves all fifteen
 * null.
 */
package com.telroria.iserver.jsonclass;

/**顯示自己所擁有的
 */
public class Getplugauth_Phone {
    /**
     * GetAuthorizeU shares eleven of these names, userName through dataUpdate, but has id and
     * accept instead of this class's last four. Neither type extends the other, so moving data
     * between them means copying each value by hand.
     */
    private String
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
            userNameUser,
            userEmail,
            authID,
            accepted;

    /**
     * Arguments are positional Strings in the order userName, adminFlag, outletID, friend, fname,
     * device, aucode, recTime, wifissid, pic, dataUpdate; a swapped pair compiles and silently
     * stores the wrong values.
     */
    public Getplugauth_Phone(String userName, String adminFlag, String outletID, String friend, String fname, String device, String aucode, String recTime, String wifissid, String pic, String dataUpdate) {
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

    public Getplugauth_Phone(){}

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
     * userNameUser is a value separate from userName; setting one never changes the other.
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

    public String getAuthID() {
        return authID;
    }

    public void setAuthID(String authID) {
        this.authID = authID;
    }

    public String getAccepted() {
        return accepted;
    }

    /**
     * accepted is one of the four values no constructor sets, so it stays null until this setter
     * runs.
     */
    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

}
