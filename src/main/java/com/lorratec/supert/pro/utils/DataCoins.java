package com.lorratec.supert.pro.utils;

/**
 * One coin history entry. Fields other than id start empty, so an unset value shows as blank
 * text.
 */
public class DataCoins {
    private String id;
    private String title="";
    private String dttime="";
    private String coins="";

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setDttime(String dttime) {
        this.dttime = dttime;
    }
    public String getDttime() {
        return dttime;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }
    public String getCoins() {
        return coins;
    }
}
