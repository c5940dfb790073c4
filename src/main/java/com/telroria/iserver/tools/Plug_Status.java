/*
 * Holds one outlet's status as five strings: online flag, outlet ID, and nature, control and
 * filter values. They are set through the five-argument constructor or the setters, with no
 * validation or conversion, so callers parse each value themselves.
 */
package com.telroria.iserver.tools;

public class Plug_Status {
	private String ISONLINE;
	private String OutletID;
	private String NatureValue;
	private String ControlValue;
	private String FilterValue;
	
	public String getISONLINE() {
		return ISONLINE;
	}
	public void setISONLINE(String iSONLINE) {
		ISONLINE = iSONLINE;
	}
	public String getOutletID() {
		return OutletID;
	}
	public void setOutletID(String outletID) {
		OutletID = outletID;
	}
	public String getNatureValue() {
		return NatureValue;
	}
	public void setNatureValue(String natureValue) {
		NatureValue = natureValue;
	}
	public String getControlValue() {
		return ControlValue;
	}
	public void setControlValue(String controlValue) {
		ControlValue = controlValue;
	}
	public String getFilterValue() {
		return FilterValue;
	}
	public void setFilterValue(String filterValue) {
		FilterValue = filterValue;
	}
	/**
	 * Arguments follow field order, so swapping two strings at a call site still compiles but
	 * stores them in the wrong fields.
	 */
	public Plug_Status(String iSONLINE, String outletID, String natureValue,
			String controlValue, String filterValue) {
		super();
		ISONLINE = iSONLINE;
		OutletID = outletID;
		NatureValue = natureValue;
		ControlValue = controlValue;
		FilterValue = filterValue;
	}
	public Plug_Status() {
		super();
	}
}
