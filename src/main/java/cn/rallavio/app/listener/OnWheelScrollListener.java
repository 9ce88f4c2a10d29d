/*
 * Callback pair marking when a WheelView starts and stops scrolling.
 */
package cn.rallavio.app.listener;

import cn.rallavio.app.widget.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
