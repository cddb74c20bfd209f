/*
 * Plain data holder for one shipment: start and end coordinates, the two addresses, the real
 * loading and arrival times, and three track ids. It has only getters and setters, with no checks
 * or conversions. Every field stays at its default, 0.0 or null, until it is set.
 */
package com.gartavio.map.model;

/**
 * class introduce: 物流信息模型（WeexMapLogistics 的 locationData）
 * Addresses are ">"-separated segments; times are "yyyy-MM-dd HH:mm:ss"; sid/tid/trid are the
 * track service, terminal and track ids as numeric strings.
 */
public class LogisticsModel {
    /**
     * An unset coordinate stays 0.0, so callers cannot tell a missing value from a real zero.
     */
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private String startAddress;
    private String endAddress;
    /**
     * Kept as raw text; nothing in this class parses or validates the time.
     */
    private String realLoadingTime;
    private String realArriveTime;
    /**
     * The ids stay strings here. A caller that needs numbers must parse them itself and handle
     * null.
     */
    private String sid;
    private String tid;
    private String trid;

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getRealLoadingTime() {
        return realLoadingTime;
    }

    public void setRealLoadingTime(String realLoadingTime) {
        this.realLoadingTime = realLoadingTime;
    }

    public String getRealArriveTime() {
        return realArriveTime;
    }

    public void setRealArriveTime(String realArriveTime) {
        this.realArriveTime = realArriveTime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }
}
