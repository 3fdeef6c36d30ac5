/*
 * Dialog for choosing a time range with four scrolling wheels: a start hour and minute, and an end
 * hour and minute. buildData fills two shared lists of zero-padded strings, and each wheel starts
 * at index 0. On confirm the four selected indexes are turned back into strings and joined into
 * one range, which is passed to the callback before the dialog closes.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoopView;

import java.util.ArrayList;

/**
 * 时间段选择对话框
 */

public class TimePickerDialog extends BaseDialog {
    @BindView(R.id.loop_hour_am)
    LoopView loopHourAm;
    @BindView(R.id.loop_min_am)
    LoopView loopMinAm;
    @BindView(R.id.loop_hour_pm)
    LoopView loopHourPm;
    @BindView(R.id.loop_min_pm)
    LoopView loopMinPm;

    /**
     * Each pair of hour and minute wheels shares these two lists, so the same index gives the same
     * label in both pairs.
     */
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();
    private ResultCallback<String> callBack;

    public TimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_time_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildData();
        // The lists must be filled before they are handed to the wheels, which is why buildData
        // runs first.
        loopHourAm.setDataList(hourList);
        loopMinAm.setDataList(minList);
        loopHourPm.setDataList(hourList);
        loopMinPm.setDataList(minList);
        loopHourAm.setInitPosition(0);
        loopMinAm.setInitPosition(0);
        loopHourPm.setInitPosition(0);
        loopMinPm.setInitPosition(0);
    }

    private void buildData() {
        for (int i = 0; i < 24; i++) {
            // Values below 10 get a leading zero, so 5 becomes "05" and 12 becomes "12". This
            // gives "00" to "23" for hours and "00" to "59" for minutes.
            hourList.add(String.format("%s", i < 10 ? ("0" + i) : i));
        }

        for (int i = 0; i < 60; i++) {
            minList.add(String.format("%s", i < 10 ? ("0" + i) : i));
        }
    }

    @OnClick(R.id.tv_dismiss)
    public void onClick() {
        if (callBack != null) {
            // Each selected index reads back its label. With start 09:30 and end 18:00 the result
            // is "09:30", then the time_to string, then "18:00".
            String result = hourList.get(loopHourAm.getSelectedItem()) + ":" + minList.get(loopMinAm.getSelectedItem()) + context.getString(R.string.time_to) +
                    hourList.get(loopHourPm.getSelectedItem()) + ":" + minList.get(loopMinPm.getSelectedItem());
            callBack.onResult(false, result);
        }
        // The dialog closes even when no callback is set.
        dismiss();
    }

    public void setCallBack(ResultCallback<String> callBack) {
        this.callBack = callBack;
    }
}
