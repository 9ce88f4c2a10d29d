/*
 * WheelView adapter over a String array. The array is kept by reference, so changes to it show up
 * in the wheel.
 */
package cn.rallavio.app.adapter;

import cn.rallavio.app.widget.WheelView;

/**
 * String[] 数据源，供 WheelView 使用。
 */
public class StringsAdapter implements WheelView.WheelAdapter {

    private String[] items;

    public StringsAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0 to length - 1 gives null instead of an exception.
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Longest item length in chars, skipping null entries. For example, {"A", null, "ABC"}
        // gives 3, and an empty array gives 0.
        int max = 0;
        for (String item : items) {
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
