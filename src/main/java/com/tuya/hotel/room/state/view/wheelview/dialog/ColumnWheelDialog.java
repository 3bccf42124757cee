package com.tuya.hotel.room.state.view.wheelview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.hotel.room.state.view.wheelview.IWheel;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import com.tuya.hotel.room.state.view.wheelview.WheelView;

/**
 * Wheel dialog. Contains ok button, title bar. Some wheel view.
 */
public class ColumnWheelDialog<T0 extends IWheel, T1 extends IWheel, T2 extends IWheel, T3 extends IWheel, T4 extends IWheel> extends Dialog {
    public interface OnClickCallBack<D0, D1, D2, D3, D4> {
        /**
         * Confirm the data when user click "Confirm" button.
         * <b>Note, not call on cancel</b>
         *
         * @param view        View which user clicked
         * @param firstModel  First selected model, data from {@code first} list params in {@link ColumnWheelDialog#setData(List, List, List, List, List, int)} method.
         * @param firstIndex  Selected item index, from 0.
         * @param secondModel Second selected model, data from {@code second} list params in {@link ColumnWheelDialog#setData(List, List, List, List, List, int)} method.
         * @param secondIndex Selected item index, from 0.
         * @param thirdModel  Third selected model, data from {@code third} list params in {@link ColumnWheelDialog#setData(List, List, List, List, List, int)} method.
         * @param thirdIndex  Selected item index, from 0.
         * @param fourthModel Fourth selected model, data from {@code fourth} list params in {@link ColumnWheelDialog#setData(List, List, List, List, List, int)} method.
         * @param fourthIndex Selected item index, from 0.
         * @param fifthModel  Fifth selected model, data from {@code fifth} list params in {@link ColumnWheelDialog#setData(List, List, List, List, List, int)} method.
         * @param fifthIndex Selected item index, from 0.
         * @return true to keep the dialog open, otherwise the dialog is dismissed
         * immediately.
         */
        boolean onConfirm(View view,
                          D0 firstModel, int firstIndex,
                          D1 secondModel, int secondIndex,
                          D2 thirdModel, int thirdIndex,
                          D3 fourthModel, int fourthIndex,
                          D4 fifthModel, int fifthIndex);
    }

    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelView thirdWheel;
    private WheelView fourthWheel;
    private WheelView fifthWheel;
    private TextView title;
    private TextView okButton;
    private CharSequence scrollingMessage = "Scrolling, wait a minute.";
    private OnClickCallBack<T0, T1, T2, T3, T4> cancelCallback = null;
    private OnClickCallBack<T0, T1, T2, T3, T4> okCallback = null;
    private List<T0> firstItems;
    private List<T1> secondItems;
    private List<T2> thirdItems;
    private List<T3> fourthItems;
    private List<T4> fifthItems;

    private boolean initialized = false;
    /**
     * textSize and itemVerticalSpace are read only once, in setupViews. A value of 0 or less keeps
     * the wheel's own default.
     */
    private float textSize;
    private int itemVerticalSpace;

    private ColumnWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ColumnWheelDialog(Context context) {
        this(context, R.style.WheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // With no window background and a transparent decor view, only the layout's own
            // background is drawn, anchored at the bottom of the screen.
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.state_wheel_dialog);
        setupViews();
    }

    private void setupViews() {
        // setupViews runs from onCreate, which the first show() triggers. Until then every setter
        // that calls checkInitialized throws.
        initialized = true;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int wheelHeight = (int) getContext().getResources().getDimension(R.dimen.dp_180);
        int wheelItemHeight = (int) getContext().getResources().getDimension(R.dimen.dp_36);
        LinearLayout wheelContainer = findViewById(R.id.wheel_id_picker_container);
        {
            firstWheel = new WheelView(wheelContainer.getContext());
            firstWheel.setItemHeight(wheelItemHeight);
            // Width 0 with weights makes the first wheel three times as wide as each of the
            // others. With all five visible it gets 3/7 of the row and the rest get 1/7 each; with
            // only the first two visible, 3/4 and 1/4.
            wheelContainer.addView(firstWheel, new LinearLayout.LayoutParams(0, wheelHeight, 3));
        }

        {
            secondWheel = new WheelView(wheelContainer.getContext());
            secondWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(secondWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        {
            thirdWheel = new WheelView(wheelContainer.getContext());
            thirdWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(thirdWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        {
            fourthWheel = new WheelView(wheelContainer.getContext());
            fourthWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(fourthWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        {
            fifthWheel = new WheelView(wheelContainer.getContext());
            fifthWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(fifthWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }

        if (textSize > 0) {
            firstWheel.setTextSize(textSize);
            secondWheel.setTextSize(textSize);
            thirdWheel.setTextSize(textSize);
            fourthWheel.setTextSize(textSize);
            fifthWheel.setTextSize(textSize);
        }
        if (itemVerticalSpace > 0) {
            firstWheel.setItemVerticalSpace(itemVerticalSpace);
            secondWheel.setItemVerticalSpace(itemVerticalSpace);
            thirdWheel.setItemVerticalSpace(itemVerticalSpace);
            fourthWheel.setItemVerticalSpace(itemVerticalSpace);
            fifthWheel.setItemVerticalSpace(itemVerticalSpace);
        }

        title = findViewById(R.id.wheel_id_title_bar_title);
        okButton = findViewById(R.id.wheel_id_title_bar_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // With no OK callback set, the button only closes the dialog.
                if (okCallback == null) {
                    dismiss();
                    return;
                }

                // A wheel still in motion may not have settled on its final index, so the tap is
                // refused and the dialog stays open. A null or empty scrollingMessage suppresses
                // the toast.
                if (isScrolling()) {
                    if (!TextUtils.isEmpty(scrollingMessage)) {
                        Toast.makeText(view.getContext(), scrollingMessage, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // A true return from onConfirm keeps the dialog open.
                // A wheel hidden because its list was null or empty passes a null model
                // but still passes its selected index. Each shown wheel indexes its stored list,
                // so setData must have supplied a list for it before the button is tapped.
                boolean keepOpen =
                        okCallback.onConfirm(
                                view,
                                firstWheel.isShown() ? firstItems.get(firstWheel.getSelectedIndex()) : null,
                                firstWheel.getSelectedIndex(),
                                secondWheel.isShown() ? secondItems.get(secondWheel.getSelectedIndex()) : null,
                                secondWheel.getSelectedIndex(),
                                thirdWheel.isShown() ? thirdItems.get(thirdWheel.getSelectedIndex()) : null,
                                thirdWheel.getSelectedIndex(),
                                fourthWheel.isShown() ? fourthItems.get(fourthWheel.getSelectedIndex()) : null,
                                fourthWheel.getSelectedIndex(),
                                fifthWheel.isShown() ? fifthItems.get(fifthWheel.getSelectedIndex()) : null,
                                fifthWheel.getSelectedIndex()
                        );
                if (!keepOpen) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // This runs after super.show(), once onCreate has built the views, so the window spans
            // the full width and is only as tall as its content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        checkInitialized();
        this.title.setText(title);
    }

    public void setOkButton(CharSequence txt, OnClickCallBack<T0, T1, T2, T3, T4> callback) {
        checkInitialized();
        this.okButton.setText(txt);
        this.okCallback = callback;
    }

    /**
     * Set data, 5 order lists data.
     *
     * @param first  First wheel items
     * @param second Second wheel items
     * @param third  Third wheel items.
     * @param fourth Fourth wheel items.
     * @param fifth  Fifth wheel items.
     */
    public void setData(List<T0> first, List<T1> second, List<T2> third, List<T3> fourth, List<T4> fifth) {
        setData(first, second, third, fourth, fifth, -1);
    }

    /**
     * Set data, 5 order lists data.
     *
     * @param first         First wheel items
     * @param second        Second wheel items
     * @param third         Third wheel items.
     * @param fourth        Fourth wheel items.
     * @param fifth         Fifth wheel items.
     * @param totalOffsetDp total offset x of first (right offset) and last wheel (left offset), -1 for the default
     */
    public void setData(List<T0> first, List<T1> second, List<T2> third, List<T3> fourth, List<T4> fifth,
                        int totalOffsetDp) {
        checkInitialized();

        // -1 selects the dp_4 dimension in whole pixels. Any other value is in dp and converted
        // to pixels.
        int offset;
        if (totalOffsetDp == -1) {
            offset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        } else {
            offset = (int) (totalOffsetDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        }

        this.firstItems = first;
        this.secondItems = second;
        this.thirdItems = third;
        this.fourthItems = fourth;
        this.fifthItems = fifth;

        // Raw casts let the typed lists pass as List<IWheel>, and the element types are not
        // checked.
        setWheelItems(firstWheel, (List) first);
        setWheelItems(secondWheel, (List) second);
        setWheelItems(thirdWheel, (List) third);
        setWheelItems(fourthWheel, (List) fourth);
        setWheelItems(fifthWheel, (List) fifth);
        // Offsets depend on which wheels setWheelItems has just made visible, so they are applied
        // last.
        applyTotalOffsets(offset);
    }

    /**
     * Set selected indexes.
     *
     * @param firstIndex  First wheel index.
     * @param secondIndex Second wheel index.
     * @param thirdIndex  Third wheel index.
     * @param fourthIndex Fourth wheel index.
     * @param fifthIndex  Fifth wheel index.
     */
    public void setSelectedIndexes(int firstIndex, int secondIndex, int thirdIndex, int fourthIndex, int fifthIndex) {
        // Only wheels that are currently shown move, and indexes given for hidden wheels are
        // ignored.
        setWheelPosition(firstWheel, firstIndex);
        setWheelPosition(secondWheel, secondIndex);
        setWheelPosition(thirdWheel, thirdIndex);
        setWheelPosition(fourthWheel, fourthIndex);
        setWheelPosition(fifthWheel, fifthIndex);
    }

    private boolean isScrolling() {
        // A hidden wheel never counts as scrolling.
        return isWheelScrolling(firstWheel) || isWheelScrolling(secondWheel) || isWheelScrolling(thirdWheel)|| isWheelScrolling(fourthWheel)|| isWheelScrolling(fifthWheel);
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("View wasn't initialized, call show() first.");
        }
    }

    private void setWheelItems(WheelView wheel, List<IWheel> items) {
        // A null or empty list hides the wheel with GONE. A
        // hidden wheel keeps whatever items it had, and its layout weight goes to the visible
        // wheels.
        boolean hide = items == null || items.size() == 0;
        wheel.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (!hide)
            wheel.setItems(items);
    }

    private void setWheelPosition(WheelView wheel, int position) {
        if (wheel.isShown())
            wheel.setCurrentIndex(position, false);
    }

    private void applyTotalOffsets(int offset) {
        List<WheelView> list = new ArrayList<>();
        addIfShown(list, firstWheel);
        addIfShown(list, secondWheel);
        addIfShown(list, thirdWheel);
        addIfShown(list, fourthWheel);
        addIfShown(list, fifthWheel);

        // Every visible wheel is reset to 0 first, so an offset left from an earlier setData does
        // not stay on a wheel that is no longer at an end.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTotalOffsetX(0);
        }

        // Only with three or more visible wheels do the outer ones get offsets, and they point
        // inward. Example: offset 8 with the first, third and fifth wheels visible gives +8, 0 and
        // -8. With two visible, both stay at 0.
        if (list.size() > 2) {
            list.get(0).setTotalOffsetX(offset);
            list.get(list.size() - 1).setTotalOffsetX(-offset);
        }
    }

    private void addIfShown(List<WheelView> theList, WheelView theWheel) {
        if (theWheel.isShown()) {
            theList.add(theWheel);
        }
    }

    private boolean isWheelScrolling(WheelView wheel) {
        return wheel.isShown() && wheel.isScrolling();
    }

}
