/*
 * Supplies area names to a WheelView, shortening long names so they fit the wheel. Positions
 * outside the list yield null instead of throwing.
 */
package cn.rallavio.app.adapter;

import cn.rallavio.app.entity.WheelThree;
import cn.rallavio.app.widget.WheelView;

import java.util.ArrayList;

public class LianDongAreaAdatper implements WheelView.WheelAdapter {

    private String format;
    private ArrayList<WheelThree> unitString;

    public LianDongAreaAdatper(ArrayList<WheelThree> unitString) {
        this.unitString = unitString;
    }

    @Override
    public String getItem(int positon) {
        if (positon >= 0 && positon < getItemsCount()) {

            // Names longer than five characters keep their first four plus "...". A six-character
            // name shows four characters and the ellipsis, while a five-character name is shown
            // whole.
            if(unitString.get(positon).getName().length()>5){
                return unitString.get(positon).getName().substring(0,4)+"...";
            }else {
                return unitString.get(positon).getName();
            }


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
