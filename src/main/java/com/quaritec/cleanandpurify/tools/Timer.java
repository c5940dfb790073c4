/*
 * Holds one timer entry as ten String properties, with a getter and a setter for each and no
 * scheduling logic. It is filled by the ten-argument constructor or by the empty constructor plus
 * setters, and unset properties read back as null. Trigger and end times, state and the disabled
 * flag stay as text. Nothing here checks formats, compares the two times or decides whether the
 * timer runs.
 */
package com.quaritec.cleanandpurify.tools;

/**
 * Shares its simple name with java.util.Timer, so a file that uses both must qualify one of them.
 */
public class Timer {
    private String ID;
    private String TRIGER_TIME;
    private String END_TIME;
    private String STATE;
    private String USER_PHONE;
    private String USER_ID;
    private String TIME_STAMP;
    private String DATE_UPDATE;
    private String TITLE;
    private String DISABLED;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTRIGER_TIME() {
        return TRIGER_TIME;
    }

    public void setTRIGER_TIME(String TRIGER_TIME) {
        this.TRIGER_TIME = TRIGER_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getTIME_STAMP() {
        return TIME_STAMP;
    }

    public void setTIME_STAMP(String TIME_STAMP) {
        this.TIME_STAMP = TIME_STAMP;
    }

    public String getDATE_UPDATE() {
        return DATE_UPDATE;
    }

    public void setDATE_UPDATE(String DATE_UPDATE) {
        this.DATE_UPDATE = DATE_UPDATE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    /**
     * Unlike the other parameters, title is lowercase, yet it is stored in TITLE. All ten are
     * Strings, so the compiler does not check argument order.
     */
    public Timer(String ID, String TRIGER_TIME, String END_TIME, String STATE,
                 String USER_PHONE, String USER_ID, String TIME_STAMP,
                 String DATE_UPDATE, String title, String DISABLED) {
        this.ID = ID;
        this.TRIGER_TIME = TRIGER_TIME;
        this.END_TIME = END_TIME;
        this.STATE = STATE;
        this.USER_PHONE = USER_PHONE;
        this.USER_ID = USER_ID;
        this.TIME_STAMP = TIME_STAMP;
        this.DATE_UPDATE = DATE_UPDATE;
        this.TITLE = title;
        this.DISABLED = DISABLED;
    }

    /**
     * Leaves all ten properties null.
     */
    public Timer() {
    }
}
