// Stand-in for the vendor SDK's mvp.view.IView: the marker type of an MVP view.
package com.tuya.smart.android.mvp.view;

public interface IView {
}
