/*
 * Plain holder read by SpaceItemDelegate; both fields start at 0, which gives a zero-height gap
 * and no background resource.
 */
package unnamed;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/** An empty gap between rows: its height in dp and its background. */
public class SpaceItemBean implements IUIItemBean {
    private int height;
    private int backgroundRes;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
