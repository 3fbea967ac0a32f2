/*
 * Holds one timeline step: a date text, a message and an int status. It has no logic, and its
 * fields start as null, null and 0.
 */
package com.nc.steps.view;

/**
 * 时间轴上的一步: date, message and order status code.
 */
public class StepItemData {
    private String date;
    private String msg;
    private int status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
