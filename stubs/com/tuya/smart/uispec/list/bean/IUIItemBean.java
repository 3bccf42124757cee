// Stand-in for the vendor UI kit's list.bean.IUIItemBean: the type of every row bean of a
// delegate-driven list; a BaseUIDelegate says which beans it shows.
package com.tuya.smart.uispec.list.bean;

public interface IUIItemBean {
}
