/*
 * Plain holder for one route line's number, name, end points, time, passenger count and state.
 */
package com.evrelia.intercity.driver.entity;

public class LineInfo {
    private String lineNo;
    private String lineName;
    private String from;
    private String to;
    private int people;
    private String lineTime;
    private int lineState;

    /**
     * Used when the end points are known; lineTime stays null, and people and lineState stay 0.
     */
    public LineInfo(String pLineNo, String pLineName, String pFrom, String pTo) {
        this.lineNo = pLineNo;
        this.lineName = pLineName;
        this.from = pFrom;
        this.to = pTo;
    }

    /**
     * Parameter order here is time, number, name, which is not the order of the other constructor;
     * from and to stay null.
     */
    public LineInfo(String pLineTime, String pLineNo, String pLineName) {
        this.lineTime = pLineTime;
        this.lineNo = pLineNo;
        this.lineName = pLineName;

    }

    public String getLineTime() {
        return lineTime;
    }

    public void setLineTime(String pLineTime) {
        this.lineTime = pLineTime;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String pLineNo) {
        this.lineNo = pLineNo;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String pLineName) {
        this.lineName = pLineName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String pFrom) {
        this.from = pFrom;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String pTo) {
        this.to = pTo;
    }

    /**
     * The value is 0 until setPeople is called, because neither constructor sets it.
     */
    public int getPeople() {
        return people;
    }

    public void setPeople(int pPeople) {
        this.people = pPeople;
    }

    public int getLineState() {
        return lineState;
    }

    public void setLineState(int pLineState) {
        this.lineState = pLineState;
    }

}
