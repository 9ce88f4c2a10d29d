/*
 * Drives up to five picker wheels found in a supplied layout, filling each from its own string
 * array and hiding any wheel whose array is null or empty. initWheelStrings must run before
 * getString or any getIndex call, because the wheels are only looked up there. getString joins the
 * selected item of each shown wheel in order, while the index getters read the wheel positions
 * directly.
 */
package cn.rallavio.app.entity;

import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.adapter.StringsAdapter;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.WheelView;

public class WheelChoose {
    private View view;
    private WheelView wheel1,wheel2,wheel3,wheel4,wheel5;
    private String[] items1,items2,items3,items4,items5;
    /**
     * The flags start true and are only ever cleared, so a hidden wheel stays out of getString
     * even if initWheelStrings later runs again with items for it.
     */
    private boolean hasWheel1 = true,hasWheel2 = true,hasWheel3=true,hasWheel4 = true,hasWheel5 = true;
    public int screenheight;
    /**
     * The view is stored twice, once directly and once through setView, with the same effect.
     */
    public WheelChoose(View v){
        view = v;
        setView(v);
    }
    public View getView() {
        return view;
    }

    /**
     * Replacing the view does not re-find the wheels, so initWheelStrings must be called
     * afterwards to bind the new layout.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * The layout must contain all five wheel ids, because fillWheel touches every wheel, including
     * the ones it hides.
     */
    public void initWheelStrings(String[] items1,String[] items2,String[] items3,String[] items4,String[] items5){
        this.wheel1 = (WheelView) view.findViewById(R.id.wheel1);
        this.wheel2 = (WheelView) view.findViewById(R.id.wheel2);
        this.wheel3 = (WheelView) view.findViewById(R.id.wheel3);
        this.wheel4 = (WheelView) view.findViewById(R.id.wheel4);
        this.wheel5 = (WheelView) view.findViewById(R.id.wheel5);
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        this.items4 = items4;
        this.items5 = items5;
        fillWheel();
    }

    /**
     * Each shown wheel gets an empty label and stops at its ends instead of wrapping around.
     */
    private void fillWheel() {
        if(items1 != null && items1.length != 0) {
            wheel1.setAdapter(new StringsAdapter(items1));
            wheel1.setLabel("");
            wheel1.setCyclic(false);
        }else {
            wheel1.setVisibility(View.GONE);
            hasWheel1 = false;
        }
        if(items2 != null && items2.length != 0) {
            wheel2.setAdapter(new StringsAdapter(items2));
            wheel2.setLabel("");
            wheel2.setCyclic(false);
        }else{
            wheel2.setVisibility(View.GONE);
            hasWheel2 = false;
        }
        if(items3 != null && items3.length != 0){
            wheel3.setAdapter(new StringsAdapter(items3));
            wheel3.setLabel("");
            wheel3.setCyclic(false);
        }else{
            wheel3.setVisibility(View.GONE);
            hasWheel3 = false;
        }
        if(items4 != null && items4.length != 0){
            wheel4.setAdapter(new StringsAdapter(items4));
            wheel4.setLabel("");
            wheel4.setCyclic(false);
        }else{
            wheel4.setVisibility(View.GONE);
            hasWheel4 = false;
        }
        if(items5 != null && items5.length != 0){
            wheel5.setAdapter(new StringsAdapter(items5));
            wheel5.setLabel("");
            wheel5.setCyclic(false);
        }else{
            wheel5.setVisibility(View.GONE);
            hasWheel5 = false;
        }
        // The text size is assigned on all five wheels, hidden ones included, as 16 dp converted
        // to pixels.
        wheel1.TEXT_SIZE = wheel2.TEXT_SIZE = wheel3.TEXT_SIZE = wheel4.TEXT_SIZE = wheel5.TEXT_SIZE = ZUtil.dp2px(16.0F);
    }

    /**
     * Selections are joined with no separator, e.g. wheel1 on "3" and wheel2 on "F", with the
     * other three hidden, give "3F".
     */
    public String getString(){
        StringBuffer buffer = new StringBuffer();
        if(hasWheel1)buffer.append(items1[wheel1.getCurrentItem()]);
        if(hasWheel2)buffer.append(items2[wheel2.getCurrentItem()]);
        if(hasWheel3)buffer.append(items3[wheel3.getCurrentItem()]);
        if(hasWheel4)buffer.append(items4[wheel4.getCurrentItem()]);
        if(hasWheel5)buffer.append(items5[wheel5.getCurrentItem()]);
        return buffer.toString();
    }

    /**
     * The index getters skip the visibility flags, so for a hidden wheel they return that view's
     * position rather than a real selection.
     */
    public int getIndex1(){
        return wheel1.getCurrentItem();
    }
    public int getIndex2(){
        return wheel2.getCurrentItem();
    }
    public int getIndex3(){
        return wheel3.getCurrentItem();
    }
    public int getIndex4(){
        return wheel4.getCurrentItem();
    }
    public int getIndex5(){
        return wheel5.getCurrentItem();
    }
}
