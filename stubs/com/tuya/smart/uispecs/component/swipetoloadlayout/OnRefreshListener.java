// Stand-in for the vendor UI kit's swipetoloadlayout.OnRefreshListener: told when a
// SwipeToLoadLayout starts refreshing.
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
