// Stand-in for the outside wheel-picker library (kept under the project package name): only the
// members the project calls, built on Android NumberPickers inside a plain Dialog.
package com.torlaria.platform.widget.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torlaria.platform.widget.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Year / month / day columns (years 1900 to 2100), preselected at setDate or today; submit
 * reports the chosen day at 00:00.
 */
public class TimePickerView extends BasePickerView {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        // Only year, month and day columns are built here, unlike the library's time picker, which
        // can also show hour, minute and second columns.
        year = column(1900, 2100, c.get(Calendar.YEAR), options.labelYear);
        month = column(1, 12, c.get(Calendar.MONTH) + 1, options.labelMonth);
        day = column(1, 31, c.get(Calendar.DAY_OF_MONTH), options.labelDay);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        updateDays();
    }

    private NumberPicker column(int min, int max, int value, String label) {
        NumberPicker p = new NumberPicker(mPickerOptions.context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(value, max)));
        pickerLayout.addView(p, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null && !label.isEmpty()) {
            TextView tv = new TextView(mPickerOptions.context);
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            pickerLayout.addView(tv);
        }
        return p;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), submitView);
    }
}
