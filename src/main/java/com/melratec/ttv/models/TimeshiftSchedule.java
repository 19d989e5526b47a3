/*
 * Serializable record of one program on a channel's schedule, holding the channel id, image, name,
 * and start and stop times, all set through the single constructor and changeable through setters.
 */
package com.melratec.ttv.models;

import java.io.Serializable;
import java.util.Date;

public class TimeshiftSchedule implements Serializable {

    private String idChannel;
    private String programImage;
    private String programName;
    private Date programStart;
    private Date programStop;

    /**
     * Stores the Date references as passed, without checking that start comes before stop or that
     * any value is non-null.
     */
    public TimeshiftSchedule(String idChannel, String programImage, String programName, Date programStart, Date programStop) {
        this.idChannel = idChannel;
        this.programImage = programImage;
        this.programName = programName;
        this.programStart = programStart;
        this.programStop = programStop;
    }

    public String getIdChannel() {
        return idChannel;
    }

    public String getProgramImage() {
        return programImage;
    }

    public String getProgramName() {
        return programName;
    }

    /**
     * Returns the stored Date itself, so changing it in place also changes this schedule entry.
     */
    public Date getProgramStart() {
        return programStart;
    }

    public Date getProgramStop() {
        return programStop;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public void setProgramImage(String programImage) {
        this.programImage = programImage;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramStart(Date programStart) {
        this.programStart = programStart;
    }

    public void setProgramStop(Date programStop) {
        this.programStop = programStop;
    }
}
