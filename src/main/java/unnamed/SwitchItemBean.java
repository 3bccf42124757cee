/*
 * Plain row state for SwitchItemDelegate: checked is the switch position, written back on every
 * toggle.
 */
package unnamed;

import android.widget.CompoundButton;

/** A text row with a switch; mButton is the switch that shows the row once it is bound. */
public class SwitchItemBean extends TextItemBean {
    private boolean checked;
    private CompoundButton mButton;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton button) {
        // Set on each bind to the switch then showing this row.
        mButton = button;
    }
}
