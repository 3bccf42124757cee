// Stand-in for the vendor UI kit's list.view.IListView: marks a screen that shows a
// delegate-driven list.
package com.tuya.smart.uispec.list.view;

public interface IListView {
}
