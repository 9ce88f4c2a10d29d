/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.listener.OnLoadmoreListener:
 * called when the user pulls the content up past its end far enough and lets go.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
