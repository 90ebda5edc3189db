// Stand-in for the outside wheel-picker library (kept under the project package name): only the
// members the project calls, built on Android NumberPickers inside a plain Dialog.
package com.torlaria.platform.widget.pickerview.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.torlaria.platform.widget.pickerview.configure.PickerOptions;

import java.util.List;

/** One column of options, preselected at setSelectOptions; submit reports the chosen index. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // the whole width and a smaller text, so that long options (the security questions) show whole
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                options.context.getResources().getDisplayMetrics()));
        pickerLayout.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(mPickerOptions.option1, labels.length - 1)));
    }

    @Override
    protected void returnData(View submitView) {
        if (items == null || items.isEmpty() || mPickerOptions.optionsSelectListener == null) {
            return;
        }
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submitView);
    }
}
