// Stand-in for the vendor's stencil bean.BorderBean: where a menu row draws its border line;
// middle() marks the last row of a group, which is followed by a group divider.
package com.tuyasmart.stencil.bean;

public class BorderBean {
    public static final int TYPE_MIDDLE = 1;

    private final int type;

    public BorderBean(int type) {
        this.type = type;
    }

    public static BorderBean middle() {
        return new BorderBean(TYPE_MIDDLE);
    }

    public int getType() {
        return type;
    }
}
