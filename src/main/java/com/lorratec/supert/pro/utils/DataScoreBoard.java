package com.lorratec.supert.pro.utils;

/**
 * One scoreboard row: the rank as text, the name, the coins as a number and the date from which
 * the days are counted ("dd/MM/yyyy", optionally followed by a time).
 */
public class DataScoreBoard {
    private String id;
    private String title="";
    private int coins;
    private String dttime="";

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
    public int getCoins() {
        return coins;
    }

    public void setDttime(String dttime) {
        this.dttime = dttime;
    }
    public String getDttime() {
        return dttime;
    }
}
