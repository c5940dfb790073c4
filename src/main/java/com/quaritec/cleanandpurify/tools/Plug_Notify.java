/*
 * Holds one push notification entry for a plug as seven String properties with paired getters and
 * setters. It comes from the seven-argument constructor, or from the empty constructor followed by
 * setters, and any property not set reads back as null. Message type and content are kept as raw
 * text, so this class neither interprets the type nor limits the content.
 */
package com.quaritec.cleanandpurify.tools;

public class Plug_Notify {


    private String OutletID;//:"插座編號"
    private String PlugName;//:"插座名稱"
    private String MsgType;//:"訊息類型"
    private String MsgContent;//:"訊息內容"
    private String MsgTo;//:"發送給哪個用戶"
    private String RecTime;//:"紀錄時間"
    private String PushID;//:"推播編號"

    /**
     * Argument order follows field order, with recTime before pushID. All of them are Strings, so
     * a wrong order is not caught by the compiler.
     */
    public Plug_Notify(String outletID, String plugName, String msgType, String msgContent, String msgTo, String recTime, String pushID) {
        OutletID = outletID;
        PlugName = plugName;
        MsgType = msgType;
        MsgContent = msgContent;
        MsgTo = msgTo;
        RecTime = recTime;
        PushID = pushID;
    }

    /**
     * Leaves every property null.
     */
    public Plug_Notify() {

    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public String getPlugName() {
        return PlugName;
    }

    public void setPlugName(String plugName) {
        PlugName = plugName;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getMsgTo() {
        return MsgTo;
    }

    public void setMsgTo(String msgTo) {
        MsgTo = msgTo;
    }

    public String getRecTime() {
        return RecTime;
    }

    public void setRecTime(String recTime) {
        RecTime = recTime;
    }

    public String getPushID() {
        return PushID;
    }

    public void setPushID(String pushID) {
        PushID = pushID;
    }
}
