/*
 * Callback told when a WheelView's value moves from oldValue to newValue.
 */
package cn.rallavio.app.listener;

import cn.rallavio.app.widget.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
