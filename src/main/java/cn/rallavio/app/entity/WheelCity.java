/*
 * Drives three chained WheelView pickers from a nested list of WheelOne entries. The first wheel
 * shows the top-level entries, the second shows the children of the selected entry, and the third
 * shows the children of the selected child. initWheelStrings fills them, and listeners on the
 * first two wheels rebuild the wheels below them. The getters follow the same path by each wheel's
 * current index, so initWheelStrings must run before any getter.
 */
package cn.rallavio.app.entity;

import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.adapter.LianDongAreaAdatper;
import cn.rallavio.app.adapter.LianDongCityAdatper;
import cn.rallavio.app.adapter.LianDongProvinceAdatper;
import cn.rallavio.app.widget.WheelView;

import java.util.List;

/**
 * 省、市、区三级联动的滚轮
 *
 */
public class WheelCity {

    private View view;
    private WheelView wheel1, wheel2, wheel3;
    private List<WheelOne> mList;
    public int screenheight;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WheelCity(View v) {
        super();
        view = v;
        setView(v);
    }

    /**
     * The view must contain wheel1, wheel2 and wheel3, and every list reached through the current
     * indexes must be non-empty, or the get calls in fillWheel throw.
     */
    public void initWheelStrings(List<WheelOne> list) {
        wheel1 = (WheelView) view.findViewById(R.id.wheel1);
        wheel2 = (WheelView) view.findViewById(R.id.wheel2);
        wheel3 = (WheelView) view.findViewById(R.id.wheel3);
        this.mList = list;
        fillWheel();
    }

    // 根据所选省、市 动态变化下级滚轮
    private void fillWheel() {
        wheel1.setAdapter(new LianDongProvinceAdatper(mList));
        wheel1.setLabel("");
        wheel1.setCyclic(false);
        wheel2.setAdapter(new LianDongCityAdatper(mList.get(wheel1.getCurrentItem()).getChildren()));
        wheel2.setLabel("");
        wheel2.setCyclic(false);
        wheel3.setAdapter(new LianDongAreaAdatper(mList.get(wheel1.getCurrentItem()).getChildren().get(wheel2.getCurrentItem()).getChildren()));
        wheel3.setLabel("");
        wheel3.setCyclic(false);

        WheelView.OnWheelChangedListener listener1 = new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // If the first wheel moves from entry 0 to entry 3, the second wheel gets entry
                // 3's children and the third gets the children of entry 3's first child. Index 0
                // matches the reset below, so entry 3 needs at least one child.
                wheel2.setAdapter(new LianDongCityAdatper(mList.get(wheel1.getCurrentItem()).getChildren()));
                wheel3.setAdapter(new LianDongAreaAdatper(((WheelOne) mList.get(wheel1.getCurrentItem())).getChildren()
                        .get(0).getChildren()));
                // The reset stops an old index from pointing past the end of a shorter new list.
                wheel2.setCurrentItem(0);
                wheel3.setCurrentItem(0);
            }
        };
        WheelView.OnWheelChangedListener listener2 = new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the third wheel depends on the second, so only it is rebuilt, from the
                // current first and second selections.
                wheel3.setAdapter(new LianDongAreaAdatper(mList.get(wheel1.getCurrentItem()).getChildren()
                        .get(wheel2.getCurrentItem()).getChildren()));
                wheel3.setCurrentItem(0);
            }
        };

        wheel1.addChangingListener(listener1);
        wheel2.addChangingListener(listener2);

        wheel1.TEXT_SIZE = 60;
        wheel2.TEXT_SIZE = 60;
        wheel3.TEXT_SIZE = 60;
    }

    // 获取选择的区名称
    public String getString() {
        // The StringBuffer wraps a single value, the name of the third-level entry picked on all
        // three wheels.
        return new StringBuffer().
                append(mList.get(wheel1.getCurrentItem()).getChildren().get(wheel2.getCurrentItem()).
                        getChildren().get(wheel3.getCurrentItem()).getName()).toString();
    }

    public String getQuId() {
        // Appending "" turns the id into a String. The same pattern gives the top-level id and the
        // second-level id in the two methods below.
        return mList.get(wheel1.getCurrentItem()).getChildren().get(wheel2.getCurrentItem()).
                getChildren().get(wheel3.getCurrentItem()).getId() + "";
    }
    public String getShengId() {
        return mList.get(wheel1.getCurrentItem()).getId() + "";
    }
    public String getShiId() {
        return mList.get(wheel1.getCurrentItem()).getChildren().get(wheel2.getCurrentItem()).getId() + "";
    }
}
