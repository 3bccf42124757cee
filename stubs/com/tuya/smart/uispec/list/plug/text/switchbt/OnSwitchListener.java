// Stand-in for the vendor UI kit's list.plug.text.switchbt.OnSwitchListener: told when the switch
// of a switch row is toggled; the bean already holds the new state.
package com.tuya.smart.uispec.list.plug.text.switchbt;

import unnamed.SwitchItemBean;

public interface OnSwitchListener {
    void onSwitch(SwitchItemBean bean);
}
