/*
 * Shows three looping wheels for year, month and day and returns the chosen date as a "yyyy-MM-dd"
 * style string. The wheels start on today's date. Years range from 99 years before the current
 * year through the current year. Changing the year or month rebuilds the day wheel for that
 * month's real length and clamps the selected day into it. The positions held in yearPos, monthPos
 * and dayPos are zero-based indexes into the lists, and onClick turns them back into a date.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoopScrollListener;
import com.garvenix.widget.LoopView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePopWindow extends BasePopWindow implements View.OnClickListener {

    private LoopView loopYear;
    private LoopView loopMonth;
    private LoopView loopDay;
    private ArrayList<String> yearList;
    private ArrayList<String> monthList;
    private ArrayList<String> dayList;
    /**
     * yearPos 0 means minYear, monthPos 0 means January, and dayPos 0 means the 1st. These offsets
     * are undone in onClick.
     */
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * With maxYear taken from today's calendar, the year list runs from maxYear - 99 to maxYear
     * inclusive, giving 100 entries.
     */
    private int minYear = maxYear - 99;

    private ResultCallback<String> callBack;

    public DatePopWindow(Context context) {
        super(context);
        // initData() runs after super(context) because it needs the LoopViews assigned in init()
        // as well as minYear and maxYear.
        initData();
    }

    @Override
    protected void init() {
        setClippingEnabled(false);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.style_pop_anim);
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_date_popwindow, null);
        loopYear = (LoopView) view.findViewById(R.id.loop_year);
        loopMonth = (LoopView) view.findViewById(R.id.loop_month);
        loopDay = (LoopView) view.findViewById(R.id.loop_day);
        view.findViewById(R.id.ll_layout).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        loopYear.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                // Changing the year rebuilds the days because February's length depends on it; the
                // month listener below does the same.
                initDayPickerView();
            }
        });

        loopMonth.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });

        loopDay.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // Only the index is stored; nothing is rebuilt, since the day does not affect the
                // other wheels.
                dayPos = item;
            }
        });

        setContentView(view);
    }

    public void setCallBack(ResultCallback<String> callBack) {
        this.callBack = callBack;
    }

    private void initData() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        setSelectedDate();

        //从minYear到maxYear
        int totalYearScope = maxYear - minYear;
        // The bound is inclusive (<=), which is what yields 100 years for a span of 99.
        for (int i = 0; i <= totalYearScope; i++) {
            yearList.add(format2LenStr(minYear + i));
        }

        //一年12个月
        for (int i = 0; i < 12; i++) {
            monthList.add(format2LenStr(i + 1));
        }

        loopYear.setDataList(yearList);
        loopYear.setInitPosition(yearPos);

        loopMonth.setDataList(monthList);
        loopMonth.setInitPosition(monthPos);

        initDayPickerView();
    }


    // 补全两位数
    public static String format2LenStr(int num) {
        // For example, 7 becomes "07" and 12 stays "12". Months and days in the lists and the
        // result all pass through this.
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Description :初始化天选择器
     */
    private void initDayPickerView() {
        dayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免当前日期超出所选月份天数时月份进位
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        calendar.set(Calendar.MONTH, monthPos);

        // For example, monthPos 1 in a leap year gives 29 days. A stored dayPos of 30 then becomes
        // min(30, 28) = 28, the 29th.
        int dayMaxNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayMaxNum; i++) {
            dayList.add(format2LenStr(i + 1));
        }
        dayPos = Math.min(dayPos, dayMaxNum - 1);
        loopDay.setDataList(dayList);
        // The day wheel's list is replaced every time, so the old dayList is dropped rather than
        // edited.
        loopDay.setInitPosition(dayPos);
    }

    /**
     * Description : 初始化默认选中时间
     */
    public void setSelectedDate() {
        long selectedDate = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        if (selectedDate != -1) {
            calendar.setTimeInMillis(selectedDate);
            // The current year is the last entry, so yearPos becomes 99. Day and month are
            // converted to zero-based indexes.
            yearPos = calendar.get(Calendar.YEAR) - minYear;
            monthPos = calendar.get(Calendar.MONTH);
            dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;//位置从0开始
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_ok:
                if (callBack != null) {
                    // For example, yearPos 0, monthPos 1 and dayPos 4 give minYear + "-02-05".
                    int year = minYear + yearPos;
                    int month = monthPos + 1;
                    int day = dayPos + 1;
                    StringBuffer sb = new StringBuffer();
                    sb.append(String.valueOf(year));
                    sb.append("-");
                    sb.append(format2LenStr(month));
                    sb.append("-");
                    sb.append(format2LenStr(day));
                    callBack.onResult(false, sb.toString());
                }
                break;
        }
        // This runs for every click, so both the OK button and the ll_layout area close the
        // window, while only OK reports a date.
        dismiss();
    }
}
