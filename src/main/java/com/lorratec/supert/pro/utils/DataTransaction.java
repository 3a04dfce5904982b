/*
 * Holds one transaction row as plain strings filled in through setters, and the title is stored in
 * the payment field. Every field except id starts empty, so unset values display as blank text,
 * while getId can return null.
 */
package com.lorratec.supert.pro.utils;

public class DataTransaction {
    private String id;
    private String payment="";
    private String dttime="";
    private String approve="";

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setTitle(String payment) {
        this.payment = payment;
    }
    public String getTitle() {
        return payment;
    }

    public void setDttime(String dttime) {
        this.dttime = dttime;
    }
    public String getDttime() {
        return dttime;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }
    public String getApprove() {
        return approve;
    }
}
