/*
 * Holds a refresh token and an access token with a time for each. The constructor sets all four
 * values once, and there are only getters, so the values never change afterwards.
 */
package com.garvenix.bean;

/**
 * 令牌余额
 */
public class BalanceToken {

    private String refresh_token; // 刷新令牌
    private String access_token; // 有效操作令牌
    private long refresh_time; // 令牌有效刷新时间
    private long access_time; // 令牌有效操作时间

    /**
     * Both strings come first and then both times, each in refresh-then-access order; a call that
     * swaps two arguments of the same type still compiles.
     */
    public BalanceToken(String refresh_token, String access_token, long refresh_time, long access_time) {
        this.refresh_token = refresh_token;
        this.access_token = access_token;
        this.refresh_time = refresh_time;
        this.access_time = access_time;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public long getAccess_time() {
        return access_time;
    }
}
