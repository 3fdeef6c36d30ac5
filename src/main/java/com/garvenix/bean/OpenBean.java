/*
 * Opening hours for one week value: a closed flag plus a first and a second start/end window, all
 * strings. TravelDetailBean carries a list of these in its open field.
 */
package com.garvenix.bean;

public class OpenBean {

    private String week;
    private String is_close;
    private String first_start;
    private String first_end;
    private String second_start;
    private String second_end;

    public String getWeek() {
        return week;
    }

    public String getIs_close() {
        return is_close;
    }

    public String getFirst_start() {
        return first_start;
    }

    public String getFirst_end() {
        return first_end;
    }

    public String getSecond_start() {
        return second_start;
    }

    public String getSecond_end() {
        return second_end;
    }
}
