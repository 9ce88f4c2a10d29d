/*
 * Builds and at once shows a wheel-based date picker inside a MyAlertDialog. The picker is preset
 * from a yyyy-MM-dd string, and the 保存 button reports the chosen value through OnDateSetListener.
 * The constructor does all the setup, and show redisplays the same dialog later.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.ScreenInfo;
import cn.rallavio.app.entity.WheelMain;
import cn.rallavio.app.utils.JudgeDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog {

    private MyAlertDialog dialog;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DatePickerDialog(Context context, final OnDateSetListener onDateSetListener,String defaultTime) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View timepickerview = inflater.inflate(R.layout.dialog_timepicker, null);
        // The cast means the context must be an Activity; any other context throws
        // ClassCastException here.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        Calendar calendar = Calendar.getInstance();
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        // When JudgeDate rejects defaultTime, or parsing fails, the calendar keeps the current
        // date.
        try{
            if(JudgeDate.isDate(defaultTime, "yyyy-MM-dd")){
                calendar.setTime(dateFormat.parse(defaultTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, so March is passed as 2.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        //日期选择dialog
        dialog = new MyAlertDialog(context).builder()
                .setTitle("选择日期")
                .setView(timepickerview)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel runs no action of its own.
                        return;
                    }
                });

        //保存事件
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on whatever string WheelMain builds from the wheels; its format is
                // decided there.
                onDateSetListener.onDateSet(wheelMain.getTime());
            }
        });

        dialog.show();
    }

    public interface OnDateSetListener {

        public void onDateSet(String datetime);
    }

    public void show(){
        dialog.show();
    }
}
