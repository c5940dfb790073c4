/*
 * Holds one plug's configuration record as nine String properties with matching getters and
 * setters. It is built either complete by the nine-argument constructor, or empty and then filled
 * by setters; properties never set read back as null. The connection, password and authorization
 * fields are stored exactly as given. There are no checks on format, length or allowed values, and
 * nothing here copies or clears them.
 */
package com.quaritec.cleanandpurify.tools;

public class Plug {
    private String PlugID;
    private String AccessID;
    private String PlugName;
    private String DeviceName;
    private String OutletID;
    private String ConnectWifi;
    private String Password;
    private String IsAuthorized;

    /**
     * Record time is plain text, so no parsing or ordering is done on it.
     */
    private String RecTime;

    /**
     * Leaves all nine properties null.
     */
    public Plug() {
    }

    /**
     * Assigns each argument to the field in the same position. The order must match, since every
     * parameter is a String and a swap still compiles.
     */
    public Plug(String plugID, String accessID, String plugName, String deviceName, String outletID, String connectWifi, String password, String isAuthorized, String recTime) {
        PlugID = plugID;
        AccessID = accessID;
        PlugName = plugName;
        DeviceName = deviceName;
        OutletID = outletID;
        ConnectWifi = connectWifi;
        Password = password;
        IsAuthorized = isAuthorized;
        RecTime = recTime;
    }

    public String getPlugID() {
        return PlugID;
    }

    public void setPlugID(String plugID) {
        PlugID = plugID;
    }

    public String getAccessID() {
        return AccessID;
    }

    public void setAccessID(String accessID) {
        AccessID = accessID;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String plugName) {
        PlugName = plugName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public String getConnectWifi() {
        return ConnectWifi;
    }

    public void setConnectWifi(String connectWifi) {
        ConnectWifi = connectWifi;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(String isAuthorized) {
        IsAuthorized = isAuthorized;
    }

    public String getRecTime() {
        return RecTime;
    }

    public void setRecTime(String recTime) {
        RecTime = recTime;
    }
}
