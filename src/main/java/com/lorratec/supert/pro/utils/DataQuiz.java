package com.lorratec.supert.pro.utils;

/**
 * One answered question of a quiz: its number, "Correct", "Wrong" or "Missed", and the points it
 * earned.
 */
public class DataQuiz {
    private String number;
    private String message="";
    private String points;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
