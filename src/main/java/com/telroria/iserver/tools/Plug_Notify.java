/*
 * A mutable record of seven string values, each with one getter and one setter and no logic. The
 * full constructor fills all seven and the empty constructor leaves them null.
 */
package com.telroria.iserver.tools;

/**
 * 插頭訊息.
 */
public class Plug_Notify {
    /**
     * MsgType, RecTime and PushID are kept as text, so nothing here checks their format or range.
     */
    private String
            OutletID,
            PlugName,
            MsgType,
            MsgContent,
            MsgTo,
            RecTime,
            PushID;

    /**
     * Parameters are positional Strings in the order OutletID, PlugName, MsgType, MsgContent,
     * MsgTo, RecTime, PushID; swapping two still compiles and stores each under the other's name.
     */
    public Plug_Notify(String OutletID, String PlugName, String MsgType, String MsgContent,
                       String MsgTo, String RecTime,String PushID) {
        this.OutletID = OutletID;
        this.PlugName = PlugName;
        this.MsgType = MsgType;
        this.MsgContent = MsgContent;
        this.MsgTo = MsgTo;
        this.RecTime = RecTime;
        this.PushID = PushID;
    }

    /**
     * Every value starts null here, so a getter called before its setter returns null.
     */
    public Plug_Notify() {

    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String OutletID) {
        this.OutletID = OutletID;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String PlugName) {
        this.PlugName = PlugName;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    public String getMsgTo() {
        return MsgTo;
    }

    public void setMsgTo(String MsgTo) {
        this.MsgTo = MsgTo;
    }

    public String getRecTime() {
        return RecTime;
    }

    public void setRecTime(String RecTime) {
        this.RecTime = RecTime;
    }

    public String getPushID() {
        return PushID;
    }

    public void setPushID(String PushID) {
        this.PushID = PushID;
    }
}
