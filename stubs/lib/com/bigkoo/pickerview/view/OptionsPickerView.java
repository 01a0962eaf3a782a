// Stand-in for the picker's OptionsPickerView: a bottom dialog with up to three linked
// NumberPicker columns (column 2 lists options2[o1], column 3 options3[o1][o2]). "确定" calls
// onOptionsSelect with the chosen indexes. Texts come from IPickerViewData.getPickerViewText()
// when an item implements it, else toString().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * The library's OptionsPickerView draws its columns with WheelView in its own pop-up. This stub
 * uses framework NumberPicker columns in a plain Dialog, so wheel styling has no counterpart here.
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private int o1;
    private int o2;
    private int o3;

    private Dialog dialog;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;
    private Button confirm;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The three linked option lists; options2 and options3 may be null. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1 == null ? Collections.emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        clamp();
        refreshColumns();
    }

    /** Selects these indexes (clamped to the lists). */
    public OptionsPickerView setSelectOptions(int option1, int option2, int option3) {
        o1 = option1;
        o2 = option2;
        o3 = option3;
        if (!options1.isEmpty()) {
            // before setPicker() the indexes are kept as given
            clamp();
        }
        refreshColumns();
        return this;
    }

    /** The selected indexes {o1, o2, o3}. */
    public int[] getCurrentItems() {
        return new int[]{o1, o2, o3};
    }

    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        refreshColumns();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Confirms the current selection, as the "确定" button does. */
    public void returnData() {
        dismiss();
        if (listener != null) {
            listener.onOptionsSelect(o1, o2, o3, confirm);
        }
    }

    // --- lists ---

    private List<?> column2() {
        return options2 != null && o1 < options2.size() && options2.get(o1) != null
                ? options2.get(o1) : Collections.emptyList();
    }

    private List<?> column3() {
        if (options3 == null || o1 >= options3.size() || options3.get(o1) == null) {
            return Collections.emptyList();
        }
        List<? extends List<?>> byCity = options3.get(o1);
        return o2 < byCity.size() && byCity.get(o2) != null ? byCity.get(o2) : Collections.emptyList();
    }

    private void clamp() {
        o1 = clampIndex(o1, options1.size());
        o2 = clampIndex(o2, column2().size());
        o3 = clampIndex(o3, column3().size());
    }

    private static int clampIndex(int index, int size) {
        return index < 0 || size == 0 ? 0 : Math.min(index, size - 1);
    }

    private static String text(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    // --- views ---

    private void buildDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        picker1 = newPicker(columns);
        picker2 = newPicker(columns);
        picker3 = newPicker(columns);
        root.addView(columns);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                o1 = newVal;
                o2 = 0;
                o3 = 0;
                refreshColumns();
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                o2 = newVal;
                o3 = 0;
                refreshColumns();
            }
        });
        picker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                o3 = newVal;
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void refreshColumns() {
        if (picker1 == null) {
            return;
        }
        fill(picker1, options1, o1);
        fill(picker2, column2(), o2);
        fill(picker3, column3(), o3);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        if (items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        picker.setVisibility(View.VISIBLE);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(selected);
    }
}
