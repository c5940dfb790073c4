/*
 * Holds one message record of eight string fields. They are filled either all at once by the
 * eight-argument constructor or one at a time through the setters, and the getters return the
 * stored values unchanged.
 */
package com.quaritec.cleanandpurify.jsonclass;

public class GetPlugMessage_Receiver {

	private String ID;
	private String MSG_TPYE;
	private String MSG_CONTENT; 
	private String  OUTLET_ID;
	private String  DEVICE;
	private String  ISAPPLY;
	private String  RECEIVER;
	private String REC_TIME;
	/**
	 * Each parameter differs from its field only in letter case, such as iD for ID, so a plain
	 * assignment reaches the field without this and nothing is shadowed. The argument order
	 * follows the field order.
	 */
	public GetPlugMessage_Receiver(String iD, String mSG_TPYE,
			String mSG_CONTENT, String oUTLET_ID, String dEVICE,
			String iSAPPLY, String rECEIVER, String rEC_TIME) {
		super();
		ID = iD;
		MSG_TPYE = mSG_TPYE;
		MSG_CONTENT = mSG_CONTENT;
		OUTLET_ID = oUTLET_ID;
		DEVICE = dEVICE;
		ISAPPLY = iSAPPLY;
		RECEIVER = rECEIVER;
		REC_TIME = rEC_TIME;
	}
	/**
	 * Leaves all eight fields null.
	 */
	public GetPlugMessage_Receiver() {
		super();
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * Keeps the MSG_TPYE spelling, so callers must use this exact accessor name.
	 */
	public String getMSG_TPYE() {
		return MSG_TPYE;
	}
	public void setMSG_TPYE(String mSG_TPYE) {
		MSG_TPYE = mSG_TPYE;
	}
	public String getMSG_CONTENT() {
		return MSG_CONTENT;
	}
	public void setMSG_CONTENT(String mSG_CONTENT) {
		MSG_CONTENT = mSG_CONTENT;
	}
	public String getOUTLET_ID() {
		return OUTLET_ID;
	}
	public void setOUTLET_ID(String oUTLET_ID) {
		OUTLET_ID = oUTLET_ID;
	}
	public String getDEVICE() {
		return DEVICE;
	}
	public void setDEVICE(String dEVICE) {
		DEVICE = dEVICE;
	}
	public String getISAPPLY() {
		return ISAPPLY;
	}
	public void setISAPPLY(String iSAPPLY) {
		ISAPPLY = iSAPPLY;
	}
	public String getRECEIVER() {
		return RECEIVER;
	}
	public void setRECEIVER(String rECEIVER) {
		RECEIVER = rECEIVER;
	}
	public String getREC_TIME() {
		return REC_TIME;
	}
	public void setREC_TIME(String rEC_TIME) {
		REC_TIME = rEC_TIME;
	}
	
	 
}
