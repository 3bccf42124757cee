/*
 * Callbacks a tab receives when it is shown or hidden.
 */
package com.tuya.smart.api.tab;

public interface ITabChangeListener {
    void onTabShow();
    void onTabHide();
}
