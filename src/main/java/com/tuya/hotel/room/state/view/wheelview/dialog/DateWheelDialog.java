/*
 * A bottom-anchored dialog lets the user pick a date on year, month and day wheels and reports it
 * as epoch milliseconds through a callback. onCreate inflates the layout and builds the wheels,
 * and the public setters throw until that has happened. setData stores the three lists and fills
 * the wheels. Whenever the year or month wheel changes, the day list is rebuilt in place, so the
 * day list passed in must be mutable. OK combines the three selected entries into a Calendar,
 * while reset passes -1.
 */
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
import com.tuya.hotel.room.state.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarHelper;
import unnamed.DateEntity;
import unnamed.R;

/**
 * Wheel dialog. Contains ok button, title bar. Some wheel view.
 */
public class DateWheelDialog extends Dialog {
    public interface OnClickCallBack {
        /**
         * Confirm the millis when user click "Confirm" button.
         *
         * @param view       View which user clicked
         * @param timeMillis Date time ({@link java.util.Calendar#setTimeInMillis(long)}), -1 on reset.
         * @return true to keep the dialog open after confirm, otherwise the dialog is dismissed
         * immediately. Ignored on reset.
         */
        boolean onConfirm(View view, long timeMillis);
    }


    /**
     * Wheels are created in setupViews, so they are null until onCreate has run.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TextView title;
    private TextView okButton;
    private TextView resetButton;
    /**
     * Shown as a toast when a button is tapped while a visible wheel is still scrolling; an empty
     * value suppresses the toast.
     */
    private CharSequence scrollingMessage = "Scrolling, wait a minute.";
    /**
     * A null callback makes its button dismiss the dialog without reporting anything.
     */
    private OnClickCallBack resetCallback = null;
    private OnClickCallBack okCallback = null;
    /**
     * These are the same list objects passed to setData. The click handlers index them by each
     * wheel's selected position, and days is cleared and refilled when year or month changes.
     */
    private List<DateEntity> years;
    private List<DateEntity> months;
    private List<DateEntity> days;

    /**
     * Set by setupViews and checked by checkInitialized before any public setter touches the
     * views.
     */
    private boolean initialized = false;
    /**
     * These are read only in setupViews and applied only when positive, so zero leaves each
     * wheel's own defaults.
     */
    private float textSize;
    private int itemVerticalSpace;

    private DateWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DateWheelDialog(Context context) {
        this(context, R.style.WheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // With no window background and a transparent decor view, only the layout's own
            // background is drawn.
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        // setupViews looks up the container, title, ok and reset views by id, so this layout must
        // contain all of them.
        setContentView(R.layout.state_wheel_date_dialog);
        setupViews();
    }

    private void setupViews() {
        initialized = true;
        // getDimension returns float pixels; the cast truncates them.
        int wheelHeight = (int) getContext().getResources().getDimension(R.dimen.dp_180);
        int wheelItemHeight = (int) getContext().getResources().getDimension(R.dimen.dp_36);
        LinearLayout wheelContainer = findViewById(R.id.wheel_id_picker_container);
        {
            yearWheel = new WheelView(wheelContainer.getContext());
            yearWheel.setItemHeight(wheelItemHeight);
            // Zero width with weight 1 on each wheel gives the three wheels equal thirds of the
            // container width.
            wheelContainer.addView(yearWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }

        {
            monthWheel = new WheelView(wheelContainer.getContext());
            monthWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(monthWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        {
            dayWheel = new WheelView(wheelContainer.getContext());
            dayWheel.setItemHeight(wheelItemHeight);
            wheelContainer.addView(dayWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        if (textSize > 0) {
            yearWheel.setTextSize(textSize);
            monthWheel.setTextSize(textSize);
            dayWheel.setTextSize(textSize);
        }
        if (itemVerticalSpace > 0) {
            yearWheel.setItemVerticalSpace(itemVerticalSpace);
            monthWheel.setItemVerticalSpace(itemVerticalSpace);
            dayWheel.setItemVerticalSpace(itemVerticalSpace);
        }

        title = findViewById(R.id.wheel_id_title_bar_title);
        okButton = findViewById(R.id.wheel_id_title_bar_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (okCallback == null) {
                    dismiss();
                    return;
                }

                // While any visible wheel is scrolling, the tap is refused and the dialog stays
                // open.
                if (isScrolling()) {
                    if (!TextUtils.isEmpty(scrollingMessage)) {
                        Toast.makeText(view.getContext(), scrollingMessage, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // setData must have supplied non-empty lists, because each wheel's selected index
                // is used directly as a list index.
                DateEntity year = years.get(yearWheel.getSelectedIndex());
                DateEntity month = months.get(monthWheel.getSelectedIndex());
                DateEntity day = days.get(dayWheel.getSelectedIndex());

                Calendar calendar = Calendar.getInstance();
                // DateEntity months are 1-based and Calendar months are 0-based: month 3 becomes
                // 2. The hour, minute and second keep the current time of day from getInstance.
                calendar.set(year.getYear(), month.getMonth() - 1, day.getDay());
                boolean keepOpen = okCallback.onConfirm(view, calendar.getTimeInMillis());
                if (!keepOpen) {
                    dismiss();
                }
            }
        });

        resetButton = findViewById(R.id.wheel_id_title_bar_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (resetCallback == null) {
                    dismiss();
                    return;
                }

                if (isScrolling()) {
                    if (!TextUtils.isEmpty(scrollingMessage)) {
                        Toast.makeText(view.getContext(), scrollingMessage, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The callback's return value is ignored and the dialog is dismissed after reset.
                resetCallback.onConfirm(view, -1);
                dismiss();
            }
        });
        // Installed last, after the wheels exist.
        setupWheelListeners();
    }

    /**
     * A change on either wheel recomputes the days of the selected month, using the new index on
     * the changed wheel and the current selection on the other. The day index is clamped first:
     * the 31st (index 30) becomes index 29 when the new month has 30 days.
     */
    private void setupWheelListeners() {
        yearWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                ArrayList<DateEntity> data = CalendarHelper.getDaysInMonth(years.get(index).getYear(), months.get(monthWheel.getSelectedIndex()).getMonth());
                int currentIndex = dayWheel.getSelectedIndex();
                if (currentIndex > data.size() - 1) { // 当前day超出范围，滚动到最后一天
                    dayWheel.setCurrentIndex(data.size() - 1, false);
                }

                // days is the caller's list from setData, so this clears and refills that same
                // object; an unmodifiable list would throw here.
                days.clear();
                days.addAll(data);

                // If the rebuilt list is empty, the day wheel is hidden.
                setWheelItems(dayWheel, days);
            }
        });
        monthWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                ArrayList<DateEntity> data = CalendarHelper.getDaysInMonth(years.get(yearWheel.getSelectedIndex()).getYear(), months.get(index).getMonth());

                int currentIndex = dayWheel.getSelectedIndex();
                if (currentIndex > data.size() - 1) { // 当前day超出范围，滚动到最后一天
                    dayWheel.setCurrentIndex(data.size() - 1, false);
                }

                days.clear();
                days.addAll(data);

                setWheelItems(dayWheel, days);
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time. The window is then set to full width with its
        // height wrapping the content.
        super.show();
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title view exists only after onCreate, so calling this before the first show throws
        // IllegalStateException.
        checkInitialized();
        this.title.setText(title);
    }

    public void setOkButton(CharSequence txt, OnClickCallBack callback) {
        checkInitialized();
        this.okButton.setText(txt);
        this.okCallback = callback;
    }

    /**
     * The reset callback receives -1 instead of a time.
     */
    public void setResetButton(CharSequence txt, OnClickCallBack callback) {
        checkInitialized();
        this.resetButton.setText(txt);
        this.resetCallback = callback;
    }

    /**
     * Set data, 3 order lists data.
     *
     * @param year  First wheel items
     * @param month Second wheel items
     * @param day   Third wheel items.
     */
    public void setData(List<DateEntity> year, List<DateEntity> month, List<DateEntity> day) {
        setData(year, month, day, -1);
    }

    /**
     * Set data, 3 order lists data.
     *
     * @param year          First wheel items
     * @param month         Second wheel items
     * @param day           Third wheel items.
     * @param totalOffsetDp total offset x of first (right offset) and last wheel (left offset), -1 for the default
     */
    public void setData(List<DateEntity> year, List<DateEntity> month, List<DateEntity> day, int totalOffsetDp) {
        checkInitialized();

        int offset;
        // -1 selects the dp_4 dimension in whole pixels. Any other value is in dp and converted
        // to pixels.
        if (totalOffsetDp == -1) {
            offset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        } else {
            // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75
            // gives 27.5 + 0.5, which is 28 px.
            offset = (int) (totalOffsetDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        }

        this.years = year;
        this.months = month;
        this.days = day;

        // Visibility is set here before applyTotalOffsets, which counts only shown wheels.
        setWheelItems(yearWheel, year);
        setWheelItems(monthWheel, month);
        setWheelItems(dayWheel, day);
        applyTotalOffsets(offset);
    }

    /**
     * -1 selects the current time, because getInstance starts at now. The year and month are found
     * by value in their lists, and the day by position in the rebuilt day list.
     */
    public void setSelectedDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        if (timeMillis != -1) {
            calendar.setTimeInMillis(timeMillis);
        }

        int year = calendar.get(Calendar.YEAR);
        int yearIndex = -1;
        for (int i = 0; i < years.size(); i++) {
            if (years.get(i).getYear() == year) {
                yearIndex = i;
                break;
            }
        }

        // The +1 converts Calendar's 0-based month to the 1-based value returned by getMonth.
        int month = calendar.get(Calendar.MONTH) + 1;
        int monthIndex = -1;
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).getMonth() == month) {
                monthIndex = i;
                break;
            }
        }

        // The day list is rebuilt for the found month first, as the wheel listeners do. It starts
        // at day 1 with no gaps, so day N sits at index N-1.
        if (yearIndex != -1 && monthIndex != -1) {
            days.clear();
            days.addAll(CalendarHelper.getDaysInMonth(year, month));
            setWheelItems(dayWheel, days);
        }
        // DAY_OF_MONTH starts at 1, so the 15th maps to index 14; a day past the end of the list
        // leaves dayIndex at -1.
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        int dayIndex = -1;
        if (!(day == -1 || day >= days.size())) {
            dayIndex = day;
        }

        // If any lookup failed, no wheel selection changes. The day list may already have been
        // rebuilt above.
        if (yearIndex == -1 || monthIndex == -1 || dayIndex == -1) return;

        setSelectedIndexes(yearIndex, monthIndex, dayIndex);
    }

    /**
     * Set selected indexes.
     *
     * @param firstIndex  First wheel index.
     * @param secondIndex Second wheel index.
     * @param thirdIndex  Third wheel index.
     */
    public void setSelectedIndexes(int firstIndex, int secondIndex, int thirdIndex) {
        // Indexes for wheels that are not shown are ignored.
        setWheelPosition(yearWheel, firstIndex);
        setWheelPosition(monthWheel, secondIndex);
        setWheelPosition(dayWheel, thirdIndex);
    }

    private boolean isScrolling() {
        return isWheelScrolling(yearWheel) || isWheelScrolling(monthWheel) || isWheelScrolling(dayWheel);
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("View wasn't initialized, call show() first.");
        }
    }

    /**
     * Wheels hidden here drop out of applyTotalOffsets, setWheelPosition and isScrolling, because
     * all of them check isShown.
     */
    private void setWheelItems(WheelView wheel, List<? extends IWheel> items) {
        // A null or empty list hides the wheel with GONE while it keeps its previous items.
        boolean hide = items == null || items.size() == 0;
        wheel.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (!hide)
            wheel.setItems(items);
    }

    private void setWheelPosition(WheelView wheel, int position) {
        if (wheel.isShown())
            wheel.setCurrentIndex(position, false);
    }

    /**
     * Every shown wheel is first reset to 0. Only with more than two shown wheels does the first
     * move by +offset and the last by -offset; with all three shown, year gets +offset and day
     * gets -offset. Wheels that are not shown keep their previous offset.
     */
    private void applyTotalOffsets(int offset) {
        List<WheelView> list = new ArrayList<>();
        addIfShown(list, yearWheel);
        addIfShown(list, monthWheel);
        addIfShown(list, dayWheel);

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTotalOffsetX(0);
        }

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

    /**
     * A wheel that is not shown never counts as scrolling, so it cannot block either button.
     */
    private boolean isWheelScrolling(WheelView wheel) {
        return wheel.isShown() && wheel.isScrolling();
    }

}
