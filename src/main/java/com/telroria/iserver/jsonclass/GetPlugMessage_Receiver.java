/*
 * A mutable record of eight string values, each with one getter and one setter and no logic; the
 * full constructor fills all eight and the empty one leaves them all null.
 */
package com.telroria.iserver.jsonclass;

/**插頭訊息
 */
public class GetPlugMessage_Receiver {
    /**
     * Every value, REC_TIME and ISAPPLY included, is held as text, so nothing here parses,
     * validates or normalises it.
     */
    private String
            ID,
            MSG_TPYE,
            MSG_CONTENT,
            OUTLET_ID,
            DEVICE,
            ISAPPLY,
            RECEIVER,
            REC_TIME;

    /**
     * Arguments are positional Strings in the order ID, MSG_TPYE, MSG_CONTENT, OUTLET_ID, DEVICE,
     * ISAPPLY, RECEIVER, REC_TIME. A swapped pair still compiles and silently stores the wrong
     * values.
     */
    public GetPlugMessage_Receiver(String ID, String MSG_TPYE, String MSG_CONTENT, String OUTLET_ID, String DEVICE, String ISAPPLY, String RECEIVER, String REC_TIME) {
        this.ID = ID;
        this.MSG_TPYE = MSG_TPYE;
        this.MSG_CONTENT = MSG_CONTENT;
        this.OUTLET_ID = OUTLET_ID;
        this.DEVICE = DEVICE;
        this.ISAPPLY = ISAPPLY;
        this.RECEIVER = RECEIVER;
        this.REC_TIME = REC_TIME;
    }
    /**
     * All eight values start null, so any getter called before its setter returns null.
     */
    public GetPlugMessage_Receiver () {}

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMSG_TPYE() {
        return MSG_TPYE;
    }

    public void setMSG_TPYE(String MSG_TPYE) {
        this.MSG_TPYE = MSG_TPYE;
    }

    public String getMSG_CONTENT() {
        return MSG_CONTENT;
    }

    public void setMSG_CONTENT(String MSG_CONTENT) {
        this.MSG_CONTENT = MSG_CONTENT;
    }

    public String getOUTLET_ID() {
        return OUTLET_ID;
    }

    public void setOUTLET_ID(String OUTLET_ID) {
        this.OUTLET_ID = OUTLET_ID;
    }

    public String getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(String DEVICE) {
        this.DEVICE = DEVICE;
    }

    public String getISAPPLY() {
        return ISAPPLY;
    }

    public void setISAPPLY(String ISAPPLY) {
        this.ISAPPLY = ISAPPLY;
    }

    public String getRECEIVER() {
        return RECEIVER;
    }

    public void setRECEIVER(String RECEIVER) {
        this.RECEIVER = RECEIVER;
    }

    public String getREC_TIME() {
        return REC_TIME;
    }

    public void setREC_TIME(String REC_TIME) {
        this.REC_TIME = REC_TIME;
    }
}
