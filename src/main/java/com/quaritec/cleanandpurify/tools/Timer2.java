/*
 * Holds one timer entry with the same ten String properties as Timer, plus a group id, a weekday
 * pattern and a once value. The ten-argument constructor sets only the shared properties, leaving
 * GroupID and Once null and WeekString at seven zero characters. setWeekIndex edits WeekString one
 * position at a time: it copies the string to a char array and rebuilds it, so every other
 * position keeps its character.
 */
package com.quaritec.cleanandpurify.tools;

public class Timer2 {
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
    private String GroupID = null;
    /**
     * The default is seven '0' characters. setWeekString can replace it with a string of any
     * length, or with null, and that changes which indexes setWeekIndex accepts.
     */
    private String WeekString = "0000000";//one character per weekday
    private String Once = null;

    /**
     * Leaves the ten shared properties, GroupID and Once null, while WeekString keeps its
     * seven-zero default.
     */
    public Timer2() {
    }

    /**
     * Does not touch GroupID, WeekString or Once, so they keep their field initializers.
     */
    public Timer2(String ID, String TRIGER_TIME, String END_TIME, String STATE, String USER_PHONE, String USER_ID, String TIME_STAMP, String DATE_UPDATE, String TITLE, String DISABLED) {
        this.ID = ID;
        this.TRIGER_TIME = TRIGER_TIME;
        this.END_TIME = END_TIME;
        this.STATE = STATE;
        this.USER_PHONE = USER_PHONE;
        this.USER_ID = USER_ID;
        this.TIME_STAMP = TIME_STAMP;
        this.DATE_UPDATE = DATE_UPDATE;
        this.TITLE = TITLE;
        this.DISABLED = DISABLED;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getWeekString() {
        return WeekString;
    }

    public void setWeekString(String weekString) {
        WeekString = weekString;
    }

    //replaces the character at the given weekday position
    public void setWeekIndex(int index, char every) {
        // The index must lie between 0 and WeekString.length()-1, otherwise the array write throws
        // ArrayIndexOutOfBoundsException; a null WeekString throws NullPointerException here.
        // Example: on "0000000", index 2 with '1' gives "0010000".
        char[] chars = WeekString.toCharArray();
        chars[index] = every;
        // Strings are immutable, so the edited array is turned into a new String and the field is
        // reassigned.
        WeekString = String.valueOf(chars);
    }

    public String getOnce() {
        return Once;
    }

    /**
     * Stored as given. Nothing here relates it to WeekString or GroupID.
     */
    public void setOnce(String once) {
        Once = once;
    }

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
}
