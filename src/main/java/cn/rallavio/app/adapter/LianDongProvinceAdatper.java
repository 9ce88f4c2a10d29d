/*
 * Supplies province names to a WheelView without trimming them. Positions outside the list return
 * null, and the list given to the constructor is kept by reference.
 */
package cn.rallavio.app.adapter;

import cn.rallavio.app.entity.WheelOne;
import cn.rallavio.app.widget.WheelView;

import java.util.List;

public class LianDongProvinceAdatper implements WheelView.WheelAdapter {

    private String format;
    private List<WheelOne> unitString;

    public LianDongProvinceAdatper(List<WheelOne> unitString) {
        this.unitString = unitString;
    }

    @Override
    public String getItem(int positon) {
        if (positon >= 0 && positon < getItemsCount()) {

            return unitString.get(positon).getName();

        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return unitString.size();
    }

    @Override
    public int getMaximumLength() {
        return 0;
    }

}
