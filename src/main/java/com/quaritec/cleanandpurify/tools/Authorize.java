/*
 * Holds one authorization record as nine String properties, with nothing beyond storing and
 * returning them. An instance is filled either by the all-arguments constructor or by the empty
 * constructor followed by setters. Each getter returns exactly what was last stored, and null for
 * any property never set. No property is validated, trimmed or converted, so flags and times stay
 * in whatever text form the caller supplies.
 */
package com.quaritec.cleanandpurify.tools;

public class Authorize {
    private String User_Name;
    private String PlugName;
    private String Outlet_ID;
    private String Admin_Flag;
    private String Friend;

    private String FName;
    private String Device;

    /**
     * Kept as text rather than a boolean, so any string, an empty one or null is stored as given.
     */
    private String IS_Authed;
    private String Rec_Time;

    /**
     * Leaves every property null; use this with the setters when values arrive one at a time.
     */
    public Authorize() {
    }

    /**
     * Parameters map to fields in declaration order. Since all of them are Strings, swapping two
     * arguments still compiles and silently stores the values in the wrong fields.
     */
    public Authorize(String user_Name, String plugName, String outlet_ID, String admin_Flag, String friend, String FName, String device, String iS_Authed, String rec_Time) {
        User_Name = user_Name;
        PlugName = plugName;
        Outlet_ID = outlet_ID;
        Admin_Flag = admin_Flag;
        Friend = friend;
        this.FName = FName;
        Device = device;
        IS_Authed = iS_Authed;
        Rec_Time = rec_Time;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String plugName) {
        PlugName = plugName;
    }

    public String getOutlet_ID() {
        return Outlet_ID;
    }

    public void setOutlet_ID(String outlet_ID) {
        Outlet_ID = outlet_ID;
    }

    public String getAdmin_Flag() {
        return Admin_Flag;
    }

    public void setAdmin_Flag(String admin_Flag) {
        Admin_Flag = admin_Flag;
    }

    public String getFriend() {
        return Friend;
    }

    public void setFriend(String friend) {
        Friend = friend;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getIS_Authed() {
        return IS_Authed;
    }

    public void setIS_Authed(String IS_Authed) {
        this.IS_Authed = IS_Authed;
    }

    public String getRec_Time() {
        return Rec_Time;
    }

    public void setRec_Time(String rec_Time) {
        Rec_Time = rec_Time;
    }
}
