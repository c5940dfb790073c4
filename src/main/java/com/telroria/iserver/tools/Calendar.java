/*
 * A mutable record of eight string values, each with one getter and one setter and no logic. The
 * full constructor fills all eight and the empty constructor leaves them null.
 */
package com.telroria.iserver.tools;

/**
 * 排程.
 */
public class Calendar {
    /**
     * Start_Time, End_Time and Time_Stamp are kept as text, so nothing here checks their format or
     * that the end comes after the start.
     */
    private String
            OutletID,
            Editor,
            Event,
            PlugStatus,
            Start_Time,
            End_Time,
            Time_Stamp,
            EventID;

    /**
     * Arguments are positional Strings in the order OutletID, Editor, Event, PlugStatus,
     * Start_Time, End_Time, Time_Stamp, EventID; a swapped pair compiles and silently stores the
     * wrong values.
     */
    public Calendar(String OutletID, String Editor, String Event, String PlugStatus, String Start_Time, String End_Time, String Time_Stamp, String EventID) {
        this.OutletID = OutletID;
        this.Editor = Editor;
        this.Event = Event;
        this.PlugStatus = PlugStatus;
        this.Start_Time = Start_Time;
        this.End_Time = End_Time;
        this.Time_Stamp = Time_Stamp;
        this.EventID = EventID;
    }

    /**
     * Inside this package the simple name Calendar means this class, so code that also needs
     * java.util.Calendar must write one of the two fully qualified.
     */
    public Calendar() {

    }

    public String getOutletID() {
        return OutletID;
    }

    public void setOutletID(String OutletID) {
        this.OutletID = OutletID;
    }

    public String getEditor() {
        return Editor;
    }

    public void setEditor(String Editor) {
        this.Editor = Editor;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String Event) {
        this.Event = Event;
    }

    public String getPlugStatus() {
        return PlugStatus;
    }

    public void setPlugStatus(String PlugStatus) {
        this.PlugStatus = PlugStatus;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String Start_Time) {
        this.Start_Time = Start_Time;
    }

    public String getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(String End_Time) {
        this.End_Time = End_Time;
    }

    public String getTime_Stamp() {
        return Time_Stamp;
    }

    public void setTime_Stamp(String Time_Stamp) {
        this.Time_Stamp = Time_Stamp;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }
}
