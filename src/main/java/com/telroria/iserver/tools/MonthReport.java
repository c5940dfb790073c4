/*
 * A mutable record of eight string values, each with one getter and one setter and no logic. The
 * full constructor fills all eight and the empty constructor leaves them null until the setters
 * run.
 */
package com.telroria.iserver.tools;

/**
 * WebService 回傳
 */
public class MonthReport {
    /**
     * The figures are held as text exactly as received, so any sum, comparison or unit conversion
     * needs the caller to parse them and to handle null or non-numeric strings.
     */
    private String
            MONTH_ID,
            T_SAVE,
            M_SAVE,
            M_BILL,
            M_CO2,
            M_GREEN,
            M_OWNER,
            REC_TIME;


    /**
     * Parameters are positional Strings in the order MONTH_ID, T_SAVE, M_SAVE, M_BILL, M_CO2,
     * M_GREEN, M_OWNER, REC_TIME. Because the types match, swapping two arguments compiles and
     * silently mislabels both values.
     */
    public MonthReport(String MONTH_ID, String T_SAVE, String M_SAVE, String M_BILL, String M_CO2, String M_GREEN, String M_OWNER, String REC_TIME) {
       this.MONTH_ID = MONTH_ID;
        this.T_SAVE = T_SAVE;
        this.M_SAVE = M_SAVE;
        this.M_BILL = M_BILL;
        this.M_CO2 = M_CO2;
        this.M_GREEN = M_GREEN;
        this.M_OWNER = M_OWNER;
        this.REC_TIME = REC_TIME;
    }
    public MonthReport(){}

    public String getMONTH_ID() {
        return MONTH_ID;
    }

    public void setMONTH_ID(String MONTH_ID) {
        this.MONTH_ID = MONTH_ID;
    }

    public String getT_SAVE() {
        return T_SAVE;
    }

    public void setT_SAVE(String T_SAVE) {
        this.T_SAVE = T_SAVE;
    }

    public String getM_SAVE() {
        return M_SAVE;
    }

    public void setM_SAVE(String M_SAVE) {
        this.M_SAVE = M_SAVE;
    }

    public String getM_BILL() {
        return M_BILL;
    }

    public void setM_BILL(String M_BILL) {
        this.M_BILL = M_BILL;
    }

    public String getM_CO2() {
        return M_CO2;
    }

    public void setM_CO2(String M_CO2) {
        this.M_CO2 = M_CO2;
    }

    public String getM_GREEN() {
        return M_GREEN;
    }

    public void setM_GREEN(String M_GREEN) {
        this.M_GREEN = M_GREEN;
    }

    public String getM_OWNER() {
        return M_OWNER;
    }

    public void setM_OWNER(String M_OWNER) {
        this.M_OWNER = M_OWNER;
    }

    public String getREC_TIME() {
        return REC_TIME;
    }

    public void setREC_TIME(String REC_TIME) {
        this.REC_TIME = REC_TIME;
    }
}
