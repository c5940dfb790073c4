/*
 * Holds one calendar event entry as eight String properties, read and written only through paired
 * getters and setters. Values come in through the eight-argument constructor, or through the empty
 * constructor plus setters. Each getter returns the last stored value, or null if none was set.
 * Start, end and stamp times are plain text, so nothing here checks their format or that the end
 * comes after the start.
 */
package com.quaritec.cleanandpurify.tools;

/**
 * Shares its simple name with java.util.Calendar, so a file that needs both must fully qualify one
 * of them.
 */
public class Calendar {
    private String OutletID;
    private String Editor;
    private String Event;
    private String PlugStatus;
    private String Start_Time;
    private String End_Time;
    private String Time_Stamp;
    private String EventID;

    /**
     * Arguments are assigned in declaration order. All are Strings, so transposing the start and
     * end times compiles without error.
     */
    public Calendar(String outletID, String editor, String event, String plugStatus, String start_Time, String end_Time, String time_Stamp, String eventID) {
        OutletID = outletID;
        Editor = editor;
        Event = event;
        PlugStatus = plugStatus;
        Start_Time = start_Time;
        End_Time = end_Time;
        Time_Stamp = time_Stamp;
        EventID = eventID;
    }

    /**
     * Leaves all eight properties null until the setters fill them.
     */
    public Calendar() {
    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public String getEditor() {
        return Editor;
    }

    public void setEditor(String editor) {
        Editor = editor;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getPlugStatus() {
        return PlugStatus;
    }

    public void setPlugStatus(String plugStatus) {
        PlugStatus = plugStatus;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public String getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(String end_Time) {
        End_Time = end_Time;
    }

    public String getTime_Stamp() {
        return Time_Stamp;
    }

    public void setTime_Stamp(String time_Stamp) {
        Time_Stamp = time_Stamp;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }
}
