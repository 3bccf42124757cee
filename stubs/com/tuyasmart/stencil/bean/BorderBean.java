// Stand-in for the vendor's stencil bean.BorderBean: how a menu row's border is drawn; middle()
// marks the last row of a group, which a group divider follows.
package com.tuyasmart.stencil.bean;

public class BorderBean {
    private static final BorderBean MIDDLE = new BorderBean();

    public static BorderBean middle() {
        return MIDDLE;
    }
}
