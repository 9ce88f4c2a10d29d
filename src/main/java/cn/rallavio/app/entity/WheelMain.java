/*
 * Drives three WheelViews found in the given view to pick a year from 1900 to 2100, a month and a
 * day. initDateTimePicker must run first. It fills the wheels, selects the start date and listens
 * to the year and month wheels, rebuilding the day list through getDays when either changes.
 * getTime reads the current indexes back. Set screenheight before initDateTimePicker, because the
 * text size is computed from it.
 */
package cn.rallavio.app.entity;

import android.util.TypedValue;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.adapter.StringsAdapter;
import cn.rallavio.app.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮的日期选择（布局 dialog_timepicker 中 id 为 year、month、day 的 WheelView）
 */
public class WheelMain {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private View view;
    private WheelView wv_year, wv_month, wv_day;
    public int screenheight;

    public WheelMain(View view) {
        this.view = view;
    }

    /**
     * month 从 0 开始（与 Calendar.MONTH 相同）
     */
    public void initDateTimePicker(int year, int month, int day) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);

        // 年
        String[] years = new String[END_YEAR - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(START_YEAR + i);
        }
        wv_year.setAdapter(new StringsAdapter(years));
        wv_year.setCyclic(false);
        wv_year.setLabel("年");
        // The index is the offset from 1900, clamped to 0..200. For example, 2024 gives 124, 1850
        // gives 0 and 2200 gives 200.
        wv_year.setCurrentItem(Math.max(0, Math.min(years.length - 1, year - START_YEAR)));

        // 月
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i + 1);
        }
        wv_month.setAdapter(new StringsAdapter(months));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_month.setCurrentItem(month);

        // 日，天数随年、月变化
        wv_day.setAdapter(new StringsAdapter(getDays()));
        // The day adapter was built from the year and month already selected above, which is why
        // it is set after them.
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        wv_day.setCurrentItem(day - 1);

        WheelView.OnWheelChangedListener listener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 超出新天数的日退到该月最后一天
                wv_day.setAdapter(new StringsAdapter(getDays()));
            }
        };
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);

        // 按屏幕高度定字号，不小于 16sp
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, view.getResources().getDisplayMetrics());
        // TEXT_SIZE is static on WheelView, so this value is shared by all instances. With
        // screenheight 1920 the value is (1920 / 100) * 3 = 57. With screenheight left at 0, the
        // 16sp minimum is used.
        WheelView.TEXT_SIZE = Math.max(minSize, (screenheight / 100) * 3);
    }

    private String[] getDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field so that leftover time values cannot shift the date; only the
        // year, the month and day 1 are set afterwards.
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // For example, year index 124 with month index 1 means February 2024, which gives 29
        // entries.
        String[] days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    /**
     * 选中的日期，格式 yyyy-MM-dd
     */
    public String getTime() {
        // Locale.US keeps ASCII digits. Indexes 124, 1 and 28 give "2024-02-29".
        return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
    }
}
