// Stand-in for the vendor UI kit's list.plug.text.OnTextItemClickListener: told which text row
// of a delegate-driven list was tapped.
package com.tuya.smart.uispec.list.plug.text;

import unnamed.TextItemBean;

public interface OnTextItemClickListener {
    void onTextItemClick(TextItemBean bean);
}
