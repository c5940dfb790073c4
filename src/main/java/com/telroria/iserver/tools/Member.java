/*
 * A mutable record of seven string values, each with one getter and one setter and no logic. The
 * full constructor fills all seven and the empty constructor leaves them null.
 */
package com.telroria.iserver.tools;

/**
 * 登入系統所需的會員資料.
 */

public class Member {
    /**
     * Tokens and both SMS codes are kept as plain text. Nothing here compares SmsCode_Server with
     * SmsCode_User; any such check is up to the caller.
     */
    private String
            UserID,
            UserToken,
            DeviceToken,
            Phone,
            Name,
            SmsCode_Server,
            SmsCode_User;

    /**
     * The parameters smscodeServer and smscodeUser feed the fields SmsCode_Server and
     * SmsCode_User. All seven arguments are positional Strings, so swapping two still compiles and
     * stores them under the wrong names.
     */
    public Member( String UserID, String UserToken, String DeviceToken, String Phone, String Name, String smscodeServer, String smscodeUser) {
        this.UserID = UserID;
        this.UserToken = UserToken;
        this.DeviceToken = DeviceToken;
        this.Phone = Phone;
        this.Name = Name;
        this.SmsCode_Server = smscodeServer;
        this.SmsCode_User = smscodeUser;
    }

    /**
     * Every value starts null, so a getter read before its setter returns null.
     */
    public Member() {

    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSmsCode_Server() {
        return SmsCode_Server;
    }

    public void setSmsCode_Server(String smscodeServer) {
        this.SmsCode_Server = smscodeServer;
    }

    public String getSmsCode_User() {
        return SmsCode_User;
    }

    public void setSmsCode_User(String smscodeUser) {
        this.SmsCode_User = smscodeUser;
    }

}
