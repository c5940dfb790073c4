/*
 * A mutable record of twelve string values with no logic. OUTLET_ID, ONLINE, NatureValue,
 * ControlValue and FilterValue each get a getter, a setter and a constructor slot; the other seven
 * are set by neither constructor and start null.
 */
package com.telroria.iserver.jsonclass;

/**多狀態
 */
public class GetMultistate_OutletID {
    private String OUTLET_ID;
    private String NatureValue;
    private String ControlValue;
    private String FilterValue;
    private String ONLINE;
    private String StandbyWatt;
    private String Watt;
    private String SwitchStatus;
    private String Status;
    private String NORMAL;
    private String MEDIUM_USE;
    private String HEAVY_USE;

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
    public GetMultistate_OutletID(){}

    /**
     * natureValue and controlValue differ in case from their fields, so the plain assignments
     * reach the fields. FilterValue and ONLINE share their fields' exact names, so they need
     * "this." or the parameter would be assigned to itself.
     */
    public GetMultistate_OutletID(String OUTLET_ID, String natureValue, String controlValue, String FilterValue, String ONLINE) {
        this.OUTLET_ID = OUTLET_ID;
        NatureValue = natureValue;
        ControlValue = controlValue;
        this.FilterValue = FilterValue;
        this.ONLINE =ONLINE;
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

    public void setFilterValue(String FilterValue) {
        this.FilterValue = FilterValue;
    }
}
