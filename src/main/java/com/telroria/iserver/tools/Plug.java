/*
 * A mutable record of nine string values, each with one getter and one setter and no logic. The
 * full constructor fills all nine and the empty constructor leaves them null until set.
 */
package com.telroria.iserver.tools;

/**
 * 插頭資料.
 */
public class Plug {
    /**
     * Password is a plain String field; getPassword returns it as stored, and nothing here masks
     * or transforms it.
     */
    private String
            PlugID,
            AccessID,
            PlugName,
            DeviceName,
            OutletID,
            ConnectWifi,
            Password,
            IsAuthorized,
            RecTime;

    /**
     * All nine values start null, so getters read before their setters return null.
     */
    public Plug() {

    }

    /**
     * Arguments are positional Strings in the order PlugID, AccessID, PlugName, DeviceName,
     * OutletID, ConnectWifi, Password, IsAuthorized, RecTime. A swapped pair compiles and silently
     * stores the wrong values.
     */
    public Plug( String PlugID,String AccessID, String PlugName, String DeviceName,
                 String OutletID, String ConnectWifi, String Password, String IsAuthorized, String RecTime) {
        this.PlugID = PlugID;
        this.AccessID = AccessID;
        this.PlugName = PlugName;
        this.DeviceName = DeviceName;
        this.OutletID = OutletID;
        this.ConnectWifi = ConnectWifi;
        this.Password = Password;
        this.IsAuthorized = IsAuthorized;
        this.RecTime = RecTime;
    }

    public String getPlugID() {
        return PlugID;
    }

    public void setPlugID(String PlugID) {
        this.PlugID = PlugID;
    }

    public String getAccessID() {
        return AccessID;
    }

    public void setAccessID(String AccessID) {
        this.AccessID = AccessID;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String PlugName) {
        this.PlugName = PlugName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String OutletID) {
        this.OutletID = OutletID;
    }

    public String getConnectWifi() {
        return ConnectWifi;
    }

    public void setConnectWifi(String ConnectWifi) {
        this.ConnectWifi = ConnectWifi;
    }
    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
    /**
     * IsAuthorized is text, not a boolean, so callers decide which strings count as authorised.
     */
    public String getIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(String IsAuthorized) {
        this.IsAuthorized = IsAuthorized;
    }
    public String getRecTime() {
        return RecTime;
    }

    public void setRecTime(String RecTime) {
        this.RecTime = RecTime;
    }
}
