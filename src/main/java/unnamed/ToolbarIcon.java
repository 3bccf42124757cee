/*
 * Each constant carries a drawable resource id, which getResId returns.
 */
package unnamed;

/**
 * The toolbar's navigation icons.
 */
public enum ToolbarIcon {
    BACK(R.drawable.toolbar_back),
    BACK_WHITE(R.drawable.toolbar_back_white);

    private final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
