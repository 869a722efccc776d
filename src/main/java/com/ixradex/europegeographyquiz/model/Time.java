/*
 * Mutable minutes-and-seconds counter that steps up or down by one second and prints as mm:ss.
 */
package com.ixradex.europegeographyquiz.model;

public class Time {
    private int minutes;
    private int seconds;

    public Time() {
    }

    public Time(int minutes, int seconds) {
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * At 60 seconds the value rolls over, so 00:59 becomes 01:00.
     */
    public void increment() {
        seconds++;

        if (seconds == 60) {
            seconds = 0;
            minutes++;
        }
    }

    /**
     * Borrows a minute when seconds are 0, so 01:00 becomes 00:59. There is no lower bound: 00:00
     * becomes minutes -1 and seconds 59.
     */
    public void decrement() {
        if (seconds == 0) {
            seconds = 60;
            minutes--;
        }

        seconds--;
    }

    public void reset() {
        seconds = 0;
        minutes = 0;
    }

    @Override
    public String toString() {
        String m;
        // Pads each part to two digits, so 5 minutes 7 seconds prints as 05:07; minutes of 100 or
        // more print in full.
        m = minutes < 10 ? "0" + minutes : Integer.toString(minutes);

        String s;
        s = seconds < 10 ? "0" + seconds : Integer.toString(seconds);

        return m + ":" + s;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Time)) {
            return false;
        }
        return minutes == ((Time) obj).minutes && seconds == ((Time) obj).seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
