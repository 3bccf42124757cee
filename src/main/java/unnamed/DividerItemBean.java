package unnamed;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/** A thin line between rows. */
public class DividerItemBean implements IUIItemBean {
}
