/*
 * Static pass-throughs to StatService for session resume and pause, named page start and end,
 * timed events and one-shot events, each forwarding the context and arguments unchanged.
 */
package com.garvenix.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度移动数据统计服务
 */
public class StatisticsHelper {


    public static void recordResume(Context context){
        StatService.onResume(context);
    }

    public static void recordPause(Context context){
        StatService.onPause(context);
    }

    public static void recordPageStart(Context context,String name){
        StatService.onPageStart(context,name);
    }

    public static void recordPageEnd(Context context,String name){
        StatService.onPageEnd(context, name);
    }

    //对App使用过程中，能明确分段的事件提供开始和结束统计接口
    public static void recordEventTiming(Context context,String statEventId, String eventLabel,boolean end) {
        // A false call followed by a true call with the same event id and label marks the start
        // and end of one timed event.
        if(end) StatService.onEventEnd(context, statEventId, eventLabel);
        else StatService.onEventStart(context,statEventId,eventLabel);
    }


    //对App使用过程中，无法确定具体的分段的事件提供的简易统计接口
    public static void recordEvent(Context context,String statEventId, String eventLabel) {
        StatService.onEvent(context,statEventId,eventLabel);
    }

}
