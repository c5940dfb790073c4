/*
 * A mutable record of nine string values, each with one getter and one setter and no logic. The
 * full constructor fills all nine; the empty constructor leaves them null until the setters run.
 */
package com.telroria.iserver.tools;

/**
 * 授權資料.
 */
public class Authorize {
    /**
     * IS_Authed and Rec_Time are plain text like the others, so nothing here checks that they hold
     * a flag or a time; callers must parse them and handle null or bad text.
     */
    private String
            User_Name,
            PlugName,
            Outlet_ID,
            Admin_Flag,
            Friend,
            FName,
            Device,
            IS_Authed,
            Rec_Time;

    public Authorize() {

    }

    /**
     * Parameters are positional Strings in the order User_Name, PlugName, Outlet_ID, Admin_Flag,
     * Friend, FName, Device, IS_Authed, Rec_Time. Because every type is String, swapping two
     * arguments compiles and silently stores each under the other's name.
     */
    public Authorize( String User_Name, String PlugName, String Outlet_ID, String Admin_Flag, String Friend, String FName, String Device, String IS_Authed, String Rec_Time) {
        this.User_Name = User_Name;
        this.PlugName = PlugName;
        this.Outlet_ID = Outlet_ID;
        this.Admin_Flag = Admin_Flag;
        this.Friend = Friend;
        this.FName = FName;
        this.Device = Device;
        this.IS_Authed =  IS_Authed;
        this.Rec_Time = Rec_Time;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String User_Name) {
        this.User_Name = User_Name;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String PlugName) {
        this.PlugName = PlugName;
    }

    public String getOutlet_ID() {
        return Outlet_ID;
    }

    public void setOutlet_ID(String Outlet_ID) {
        this.Outlet_ID = Outlet_ID;
    }

    public String getAdmin_Flag() {
        return Admin_Flag;
    }

    public void setAdmin_Flag(String Admin_Flag) {
        this.Admin_Flag = Admin_Flag;
    }

    public String getFriend() {
        return Friend;
    }

    public void setFriend(String Friend) {
        this.Friend = Friend;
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

    public void setDevice(String Device) {
        this.Device = Device;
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

    public void setRec_Time(String Rec_Time) {
        this.Rec_Time = Rec_Time;
    }

}
