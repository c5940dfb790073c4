/*
 * Holds one monthly report row as eight String properties, each paired with a getter and a setter,
 * with no derived logic. The figure fields are stored as text, so no arithmetic, rounding or unit
 * handling happens here. A caller that needs numbers must parse them and deal with null or
 * non-numeric text. Instances come either from the eight-argument constructor or from the empty
 * constructor plus setters.
 */
package com.quaritec.cleanandpurify.tools;

public class MonthReport {
    private String MONTH_ID;//"月份編號"
    private String T_SAVE;//"總共節省電量"
    private String M_SAVE;//"單月節省電量"
    private String M_BILL;//"單月節省電費"
    private String M_CO2;//"單月減碳排放量"
    private String M_GREEN;//"單月產生樹木量"
    private String M_OWNER;//"產生這筆月報表的用戶"
    private String REC_TIME;//"紀錄時間"

    /**
     * Two parameters share their field's name and use this.; the rest differ only in case. Order
     * matters, because all eight are Strings and the compiler cannot catch a swap.
     */
    public MonthReport(String MONTH_ID, String t_SAVE, String m_SAVE, String m_BILL, String m_CO2, String m_GREEN, String m_OWNER, String REC_TIME) {
        this.MONTH_ID = MONTH_ID;
        T_SAVE = t_SAVE;
        M_SAVE = m_SAVE;
        M_BILL = m_BILL;
        M_CO2 = m_CO2;
        M_GREEN = m_GREEN;
        M_OWNER = m_OWNER;
        this.REC_TIME = REC_TIME;
    }

    /**
     * Leaves every property null.
     */
    public MonthReport() {
    }

    public String getMONTH_ID() {
        return MONTH_ID;
    }

    public void setMONTH_ID(String MONTH_ID) {
        this.MONTH_ID = MONTH_ID;
    }

    public String getT_SAVE() {
        return T_SAVE;
    }

    public void setT_SAVE(String t_SAVE) {
        T_SAVE = t_SAVE;
    }

    public String getM_SAVE() {
        return M_SAVE;
    }

    public void setM_SAVE(String m_SAVE) {
        M_SAVE = m_SAVE;
    }

    public String getM_BILL() {
        return M_BILL;
    }

    public void setM_BILL(String m_BILL) {
        M_BILL = m_BILL;
    }

    public String getM_CO2() {
        return M_CO2;
    }

    public void setM_CO2(String m_CO2) {
        M_CO2 = m_CO2;
    }

    public String getM_GREEN() {
        return M_GREEN;
    }

    public void setM_GREEN(String m_GREEN) {
        M_GREEN = m_GREEN;
    }

    public String getM_OWNER() {
        return M_OWNER;
    }

    public void setM_OWNER(String m_OWNER) {
        M_OWNER = m_OWNER;
    }

    public String getREC_TIME() {
        return REC_TIME;
    }

    public void setREC_TIME(String REC_TIME) {
        this.REC_TIME = REC_TIME;
    }
}
