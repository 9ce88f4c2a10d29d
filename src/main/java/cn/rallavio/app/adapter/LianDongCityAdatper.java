/*
 * Supplies city names to a WheelView and trims long names. Positions below zero or past the end
 * return null.
 */
package cn.rallavio.app.adapter;

import cn.rallavio.app.entity.WheelTwo;
import cn.rallavio.app.widget.WheelView;

import java.util.ArrayList;

public class LianDongCityAdatper implements WheelView.WheelAdapter {

    private String format;
    private ArrayList<WheelTwo> unitString;

    public LianDongCityAdatper(ArrayList<WheelTwo> unitString) {
        this.unitString = unitString;
    }

    @Override
    public String getItem(int positon) {
        if (positon >= 0 && positon < getItemsCount()) {

            // Names longer than four characters keep their first three plus "...". A
            // five-character name shows three characters and the ellipsis, while a four-character
            // name is shown unchanged.
            if(unitString.get(positon).getName().length()>4){
                return unitString.get(positon).getName().substring(0,3)+"...";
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
