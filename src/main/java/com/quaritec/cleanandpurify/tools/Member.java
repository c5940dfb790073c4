/*
 * Holds one user record as seven String properties, with plain getters and setters and no other
 * logic. It can be built complete by the seven-argument constructor, or empty and then filled by
 * setters, with unset properties staying null. The two SMS code fields sit side by side as
 * separate values. Nothing here compares them, so any check has to read both getters.
 */
package com.quaritec.cleanandpurify.tools;

public class Member {
    private String UserID;
    private String UserToken;
    private String DeviceToken;
    private String Phone;
    private String Name;
    private String SmsCode_Server;
    private String SmsCode_User;

    /**
     * Parameters carry the same names as the fields, so each assignment needs this. to reach the
     * field instead of the parameter.
     */
    public Member(String UserID, String UserToken, String DeviceToken, String Phone, String Name, String SmsCode_Server, String SmsCode_User) {
        this.UserID = UserID;
        this.UserToken = UserToken;
        this.DeviceToken = DeviceToken;
        this.Phone = Phone;
        this.Name = Name;
        this.SmsCode_Server = SmsCode_Server;
        this.SmsCode_User = SmsCode_User;
    }

    /**
     * Leaves all seven properties null until set.
     */
    public Member() {
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSmsCode_Server() {
        return SmsCode_Server;
    }

    public void setSmsCode_Server(String smsCode_Server) {
        SmsCode_Server = smsCode_Server;
    }

    public String getSmsCode_User() {
        return SmsCode_User;
    }

    public void setSmsCode_User(String smsCode_User) {
        SmsCode_User = smsCode_User;
    }
}
