/*
 * A picker with two wheels for choosing a viewing time, built in the constructor and shown at
 * once. The first wheel lists any-time, today, tomorrow and three dated days after that. The
 * second wheel lists the reserve_second array and gets its adapter only when the first wheel
 * leaves index 0. Both wheels can be preset from the current texts, and confirm sends the two
 * chosen texts to the listener, with an empty second text when the first is index 0.
 */
package cn.rallavio.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.rallavio.app.R;
import cn.rallavio.app.databinding.DialogReserveBinding;
import cn.rallavio.app.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;

public class ReservePickerDialog {
    private MyAlertDialog dialog;
    private DialogReserveBinding mBinding;


    public interface OnDateSetListener {
        void onDateSet(String frist, String second);
    }

    public ReservePickerDialog(Context context, final OnDateSetListener listener, String firstCurrentText, String secondCurrentText) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_reserve, null, false);

        String[] weeks = context.getResources().getStringArray(R.array.week);
        String month = context.getString(R.string.month);
        String day_str = context.getString(R.string.day);
        Calendar calendar = Calendar.getInstance();
        int day;

        // Slots 3 to 5 start empty and are filled with dated labels by the loop below.
        final String[] frist = {
                context.getString(R.string.any_time_look),
                context.getString(R.string.today),
                context.getString(R.string.tomorrow),
                "",
                "",
                ""
        };
        final String[] second = context.getResources().getStringArray(R.array.reserve_second);
        for (int i = 0; i < 3; i++) {
            // The calendar moves cumulatively: 2 days on the first pass, then 1 day on each of the
            // next two. So slots 3, 4 and 5 hold today plus 2, 3 and 4 days. A day of month past
            // the month's end rolls into the next month under the default lenient Calendar, for
            // example 30 + 2 in a 31-day month gives day 1.
            day = i == 0 ? 2 : 1;
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);

            // MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
            // subtracting 1 indexes weeks from 0.
            frist[3 + i] = (1 + calendar.get(Calendar.MONTH)) + month + calendar.get(Calendar.DAY_OF_MONTH) + day_str + "\t\t" + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        mBinding.frist.setAdapter(new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return frist.length;
            }

            @Override
            public String getItem(int i) {
                return frist[i];
            }

            @Override
            public int getMaximumLength() {
                return 0;
            }
        });
        // Kept apart from the second wheel here, because it is attached only by the change
        // listener below.
        final WheelView.WheelAdapter secondAdapter = new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return second.length;
            }

            @Override
            public String getItem(int i) {
                return second[i];
            }

            @Override
            public int getMaximumLength() {
                return 0;
            }
        };

        mBinding.frist.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 is the any-time entry, which has no second-level choice, so the second
                // wheel's adapter is removed.
                if (newValue == 0) {
                    mBinding.second.setAdapter(null);
                } else {
                    mBinding.second.setAdapter(secondAdapter);
                }
            }
        });
        if (!TextUtils.isEmpty(firstCurrentText)) {
            mBinding.frist.setCurrentItem(Arrays.asList(frist).indexOf(firstCurrentText));
        }
        // The second wheel is preset only when the first wheel is off index 0, which matches the
        // rule in the change listener.
        if (!TextUtils.isEmpty(secondCurrentText) && mBinding.frist.getCurrentItem() != 0) {
            mBinding.second.setCurrentItem(Arrays.asList(second).indexOf(secondCurrentText));
        }

        dialog = new MyAlertDialog(context);
        dialog.builder();
        dialog.setTitle(context.getString(R.string.choose_looktime));
        dialog.setView(mBinding.getRoot());
        dialog.setPositiveButton(context.getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the wheel positions at click time. When the first wheel is at index 0,
                    // "" is sent, so any earlier second choice is not passed on.
                    listener.onDateSet(
                            frist[mBinding.frist.getCurrentItem()],
                            mBinding.frist.getCurrentItem() == 0 ? "" : second[mBinding.second.getCurrentItem()]
                    );
                }
            }
        });
        dialog.show();
    }

    public void show(){
        dialog.show();
    }

}
