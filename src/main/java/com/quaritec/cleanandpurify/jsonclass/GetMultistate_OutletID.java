/*
 * Holds outlet readings as strings. A five-argument constructor fills the outlet id, the three
 * value fields and the online field, and each of these has a getter and a setter. Stored values
 * come back unchanged, with no parsing or checks.
 */
package com.quaritec.cleanandpurify.jsonclass;

public class GetMultistate_OutletID {
    private String OUTLET_ID;
    private String NatureValue;
    private String ControlValue;
    private String FilterValue;
    private String ONLINE;

    public String getOUTLET_ID() {
        return OUTLET_ID;
    }

    public void setOUTLET_ID(String OUTLET_ID) {
        this.OUTLET_ID = OUTLET_ID;
    }

    public String getONLINE() {
        return ONLINE;
    }

    public void setONLINE(String ONLINE) {
        this.ONLINE = ONLINE;
    }
    private String StandbyWatt;
    private String HEAVY_USE;
    private String MEDIUM_USE;
    private String NORMAL;
    private String Status;
    private String SwitchStatus;
    private String Watt;

    /**
     * Leaves all fields null until the setters are called.
     */
    public GetMultistate_OutletID() {
        super();
    }

    /**
     * Lower-case parameters are copied into the capitalised fields, so natureValue lands in
     * NatureValue. The explicit this stops the OUTLET_ID and ONLINE parameters from being assigned
     * to themselves.
     */
    public GetMultistate_OutletID(String OUTLET_ID, String natureValue, String controlValue, String filterValue, String ONLINE) {
        this.OUTLET_ID = OUTLET_ID;
        this.NatureValue = natureValue;
        this.ControlValue = controlValue;
        this.FilterValue = filterValue;
        this.ONLINE = ONLINE;
    }

    public String getNatureValue() {
        return NatureValue;
    }

    public void setNatureValue(String natureValue) {
        this.NatureValue = natureValue;
    }

    public String getControlValue() {
        return ControlValue;
    }

    public void setControlValue(String controlValue) {
        this.ControlValue = controlValue;
    }

    public String getFilterValue() {
        return FilterValue;
    }

    public void setFilterValue(String filterValue) {
        this.FilterValue = filterValue;
    }
}
