/*
 * A mutable record of ten string values, each with one getter and one setter and no logic. The
 * full constructor fills all ten; the empty constructor leaves them null until the setters run.
 */
package com.telroria.iserver.jsonclass;

/**訊息定義
 */
public class GetiplugMessgeDEF {

    /**
     * FREQ, IS_ON and REC_TIME are kept as text like the rest, so no numeric, boolean or date
     * check happens here; callers convert them and must handle null or malformed strings.
     */
    private String
            ID,
            MSG_TYPE,
            DEVICE,
            DEFAULT_MSG,
            CUST_MSG,
            FREQ,
            MSG_TO,
            IS_ON,
            CLAIM_USER,
            REC_TIME;

    /**
     * Parameters are all Strings in the order ID, MSG_TYPE, DEVICE, DEFAULT_MSG, CUST_MSG, FREQ,
     * MSG_TO, IS_ON, CLAIM_USER, REC_TIME. Because the types match, a call with two arguments
     * swapped compiles and stores them under the wrong names.
     */
    public GetiplugMessgeDEF(String ID, String MSG_TYPE, String DEVICE, String DEFAULT_MSG, String CUST_MSG, String FREQ, String MSG_TO, String IS_ON, String CLAIM_USER, String REC_TIME) {
        this.ID = ID;
        this.MSG_TYPE = MSG_TYPE;
        this.DEVICE = DEVICE;
        this.DEFAULT_MSG = DEFAULT_MSG;
        this.CUST_MSG = CUST_MSG;
        this.FREQ = FREQ;
        this.MSG_TO = MSG_TO;
        this.IS_ON = IS_ON;
        this.CLAIM_USER = CLAIM_USER;
        this.REC_TIME = REC_TIME;
    }

    /**
     * Every value starts null here, so a getter called before its setter returns null.
     */
    public GetiplugMessgeDEF(){}

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMSG_TYPE() {
        return MSG_TYPE;
    }

    public void setMSG_TYPE(String MSG_TYPE) {
        this.MSG_TYPE = MSG_TYPE;
    }

    public String getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(String DEVICE) {
        this.DEVICE = DEVICE;
    }

    public String getDEFAULT_MSG() {
        return DEFAULT_MSG;
    }

    public void setDEFAULT_MSG(String DEFAULT_MSG) {
        this.DEFAULT_MSG = DEFAULT_MSG;
    }

    public String getCUST_MSG() {
        return CUST_MSG;
    }

    public void setCUST_MSG(String CUST_MSG) {
        this.CUST_MSG = CUST_MSG;
    }

    public String getFREQ() {
        return FREQ;
    }

    public void setFREQ(String FREQ) {
        this.FREQ = FREQ;
    }

    public String getMSG_TO() {
        return MSG_TO;
    }

    public void setMSG_TO(String MSG_TO) {
        this.MSG_TO = MSG_TO;
    }

    public String getIS_ON() {
        return IS_ON;
    }

    public void setIS_ON(String IS_ON) {
        this.IS_ON = IS_ON;
    }

    public String getCLAIM_USER() {
        return CLAIM_USER;
    }

    public void setCLAIM_USER(String CLAIM_USER) {
        this.CLAIM_USER = CLAIM_USER;
    }

    public String getREC_TIME() {
        return REC_TIME;
    }

    public void setREC_TIME(String REC_TIME) {
        this.REC_TIME = REC_TIME;
    }
}
