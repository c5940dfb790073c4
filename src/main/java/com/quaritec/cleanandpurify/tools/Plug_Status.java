/*
 * Holds a snapshot of one plug's state as five String properties, read and written through getters
 * and setters. It is filled either by the five-argument constructor or by the empty constructor
 * plus setters. The online state and the three value fields stay as text, so no range or format
 * check is applied.
 */
package com.quaritec.cleanandpurify.tools;

public class Plug_Status {
    private String ISONLINE;
    private String OutletID;
    private String NatureValue;
    private String ControlValue;
    private String FilterValue;

    public String getISONLINE() {
        return ISONLINE;
    }

    public void setISONLINE(String ISONLINE) {
        this.ISONLINE = ISONLINE;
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
     * The first parameter shares the field's name and needs this.; the other four differ only in
     * case.
     */
    public Plug_Status(String ISONLINE, String outletID, String natureValue, String controlValue, String filterValue) {
        this.ISONLINE = ISONLINE;
        OutletID = outletID;
        NatureValue = natureValue;
        ControlValue = controlValue;
        FilterValue = filterValue;
    }
    /**
     * Leaves all five properties null.
     */
    public Plug_Status() {

    }
}
