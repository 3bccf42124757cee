/*
 * Collects a guest's name, phone number, dialing code and check-in/check-out dates, and returns
 * them as a CheckInOrderBean in the activity result. Callers use startAdd or startEdit, which pass
 * the allowed time window, the between array and, for edits, an existing order and status.
 * onCreate reads those extras first and then fills the views, so every later check relies on the
 * fields they set. Each date picker's OK listener checks the new date against the other picker and
 * the window before storing it. submit validates the fields and puts the order back on the
 * launching intent as the result.
 */
package com.tuya.hotel.room.state.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.view.edittext.MenuHidingEditText
import com.tuya.hotel.room.state.view.time.DateInputView
import com.tuya.hotel.room.state.view.time.OnOkClickListener
import unnamed.BaseActivity
import unnamed.CalendarHelper
import unnamed.R
import unnamed.ResultHolder
import unnamed.PageIntent
import unnamed.Router
import unnamed.ToastUtils

class CustomerInputActivity : BaseActivity() {


  /**
   * Stays -1 when no "status" extra is sent, as on the add path; it is only compared with
   * OrderBean.CHECKIN_STATUS_OCCUPIED to lock the check-in picker.
   */
  private var status = -1
  private var checkInOrder: CheckInOrderBean? = null
  /**
   * Only element 0 is read directly, as the offset for prefilled dates and the lock threshold; the
   * whole array is passed to each picker's setDateBetween.
   */
  private var betweenArr: IntArray? = null
  /**
   * Earliest allowed check-in and latest allowed checkout; picks outside this window are refused
   * by checkInTooEarly and checkoutTooLate. Both default to 0 when the extra is missing.
   */
  private var checkInTime: Long = 0L
  private var checkOutTime: Long = 0L
  /**
   * Filled from the existing order, otherwise from CountryUtils, and replaced by the country list
   * result.
   */
  private var countryCode: String = ""


  companion object Launcher {

    /**
     * Sends no "status" or "order" extra, so checkInOrder stays null and setupViews prefills both
     * pickers from the window.
     */
    fun startAdd(activity: Activity, checkInTime: Long, checkoutTime: Long, betweenArr: IntArray, requestCode: Int) {
      val intent = Intent(activity, CustomerInputActivity::class.java)
      intent.putExtra("between_arr", betweenArr)
      intent.putExtra("checkInTime", checkInTime)
      intent.putExtra("checkoutTime", checkoutTime)
      intent.putExtra("type", "add")
      activity.startActivityForResult(intent, requestCode)
    }

    /**
     * The order is read back with getSerializableExtra, so only a CheckInOrderBean stored that way
     * is picked up as the order being edited.
     */
    fun startEdit(activity: Activity, checkInTime: Long, checkoutTime: Long, status: Int, betweenArr: IntArray, checkInOrder: CheckInOrderBean, requestCode: Int) {
      val intent = Intent(activity, CustomerInputActivity::class.java)
      intent.putExtra("type", "edit")
      intent.putExtra("checkInTime", checkInTime)
      intent.putExtra("checkoutTime", checkoutTime)
      intent.putExtra("status", status)
      intent.putExtra("between_arr", betweenArr)
      intent.putExtra("order", checkInOrder)
      activity.startActivityForResult(intent, requestCode)
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.state_activity_customer_input)
    setupToolbar()
    // Must run before setupViews, which reads betweenArr, the window and checkInOrder.
    readIntentExtras()
    setupViews()
  }

  private fun setupToolbar() {
    initToolbar()
    hideTitleDivider()
    initLeftMenuIcon(View.OnClickListener {
      ViewTrackerAgent.onClick(it)
      finish()
    }).setImageResource(R.drawable.state_arrow_back)
    initRightText(View.OnClickListener {
      ViewTrackerAgent.onClick(it)
      submit()
    }).apply {
      setTextColor(resources.getColor(R.color.state_color_FF107EF7))
      text = getString(R.string.state_save)
    }
  }

  private fun readIntentExtras() {
    this.status = intent.getIntExtra("status", -1)
    this.betweenArr = intent.getIntArrayExtra("between_arr")
    if (betweenArr == null)
      finish()
    this.checkInTime = intent.getLongExtra("checkInTime", 0L)
    this.checkOutTime = intent.getLongExtra("checkoutTime", 0L)
    this.checkInOrder = intent.getSerializableExtra("order") as? CheckInOrderBean
  }

  private fun setupViews() {

    // Edit path: copies the existing order into the form, including its country code.
    checkInOrder?.also {
      findViewById<MenuHidingEditText>(R.id.etName).setText(it.customerName)
      findViewById<MenuHidingEditText>(R.id.etPhone).setText(it.phoneNo)
      findViewById<DateInputView>(R.id.checkInDateView).setDateFromMillis(it.checkinTime)
      findViewById<DateInputView>(R.id.checkoutDateView).setDateFromMillis(it.checkoutTime)
      countryCode = it.countryCode
    }

    // Add path: both pickers start at the window bounds, shifted by betweenArr[0].
    if (checkInOrder == null) {
      findViewById<DateInputView>(R.id.checkInDateView).also { view ->
        view.setDateFromMillis(checkInTime, betweenArr!![0])
      }
      findViewById<DateInputView>(R.id.checkoutDateView).also {
        it.setDateFromMillis(checkOutTime, betweenArr!![0])
      }
    }


    findViewById<DateInputView>(R.id.checkInDateView).also {
      it.setDateBetween(betweenArr!!)
      it.setTitle(getString(R.string.state_choose_checkin))
    }

    findViewById<DateInputView>(R.id.checkoutDateView).also {
      it.setDateBetween(betweenArr!!)
      it.setTitle(getString(R.string.state_choose_checkout))
    }

    // An order with a blank code also falls back to the device country data.
    if (countryCode.isNullOrBlank()) {
      val countryData = CountryUtils.getCountryData(this)
      countryCode = countryData.countryCode
    }

    findViewById<TextView>(R.id.tv_countryCodeAndName).apply {
      text = "+${countryCode}"
    }

    findViewById<LinearLayout>(R.id.ll_countryCodeAndName).setOnClickListener(View.OnClickListener {
      ViewTrackerAgent.onClick(it)

      val bundle = Bundle()
      // Request code 1001 is the one onActivityResult handles.
      val request = PageIntent(this, "country_list").putExtras(bundle).setRequestCode(1001)
      Router.open(request)

    })


    // Returning true accepts the pick and stores it. If checkout is empty, any date is accepted.
    // Otherwise a date before checkInTime, or one not before checkout, is refused with a toast and
    // false.
    findViewById<DateInputView>(R.id.checkInDateView).setOnOkClickListener(object : OnOkClickListener {
      override fun onOkClick(wrapper: ResultHolder): Boolean {
        val date = findViewById<DateInputView>(R.id.checkoutDateView).date
        if (date == null) {
          findViewById<DateInputView>(R.id.checkInDateView).date = wrapper
          return true
        } else {
          if (checkInTooEarly(findViewById<DateInputView>(R.id.checkInDateView).toTimestamp(wrapper))) {
            return false
          }
          val before = findViewById<DateInputView>(R.id.checkInDateView).isBefore(wrapper, date)
          if (before) {
            findViewById<DateInputView>(R.id.checkInDateView).date = wrapper
          } else {
            ToastUtils.show(this@CustomerInputActivity, getString(R.string.state_checkin_tip))
          }
          return before
        }
      }
    })

    checkInOrder?.also {
      // For an occupied order, when CalendarHelper.getDaysFromToday of its check-in time is at
      // most betweenArr[0], tapping the check-in picker only shows a failure toast. For example, a
      // result of 0 with betweenArr[0] = 0 locks it.
      if ((status == OrderBean.CHECKIN_STATUS_OCCUPIED) && CalendarHelper.getDaysFromToday(it.checkinTime).toInt() <= betweenArr!![0]) {
        findViewById<DateInputView>(R.id.checkInDateView).setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            ViewTrackerAgent.onClick(v)
            ToastUtils.show(this@CustomerInputActivity, getString(R.string.state_customer_checkin_time_edit_fail))
          }
        })
      }
    }

    // Mirrors the check-in listener: the pick must be no later than checkOutTime and must come
    // after the stored check-in date.
    findViewById<DateInputView>(R.id.checkoutDateView).setOnOkClickListener(object : OnOkClickListener {
      override fun onOkClick(wrapper: ResultHolder): Boolean {
        val date = findViewById<DateInputView>(R.id.checkInDateView).date
        if (date == null) {
          findViewById<DateInputView>(R.id.checkoutDateView).date = wrapper
          return true
        } else {
          if (checkoutTooLate(findViewById<DateInputView>(R.id.checkoutDateView).toTimestamp(wrapper))) {
            return false
          }
          val before = findViewById<DateInputView>(R.id.checkoutDateView).isBefore(date, wrapper)
          if (before) {
            findViewById<DateInputView>(R.id.checkoutDateView).date = wrapper
          } else {
            ToastUtils.show(this@CustomerInputActivity, getString(R.string.state_checkout_tip))
          }
          return before
        }
      }
    })
  }

  /**
   * Strict comparison: a timestamp equal to checkInTime passes.
   */
  private fun checkInTooEarly(timestamp: Long): Boolean {
    if (timestamp < checkInTime) {
      ToastUtils.show(this@CustomerInputActivity, getString(R.string.state_checkin_order_tip))
      return true
    }
    return false
  }


  /**
   * Strict comparison: a timestamp equal to checkOutTime passes.
   */
  private fun checkoutTooLate(timestamp: Long): Boolean {
    if (timestamp > checkOutTime) {
      ToastUtils.show(this@CustomerInputActivity, getString(R.string.state_checkout_order_tip))
      return true
    }
    return false
  }


  /**
   * Checks run in order, and the first failure shows its toast and returns, so nothing is sent
   * back until all of them pass.
   */
  private fun submit() {
    val name = findViewById<MenuHidingEditText>(R.id.etName).text.toString().trim()
    if (name.isEmpty()) {
      ToastUtils.show(this, getString(R.string.state_nick_not_empty))
      return
    }
    val phone = findViewById<MenuHidingEditText>(R.id.etPhone).text.toString().trim()
    if (phone.isEmpty()) {
      ToastUtils.show(this, getString(R.string.state_phone_not_empty))
      return
    }
    // Only length is checked: 11 characters pass and 12 fail.
    if (phone.length > 11) {
      ToastUtils.show(this, getString(R.string.state_phone_error))
      return
    }
    val checkInTs = findViewById<DateInputView>(R.id.checkInDateView).date
    // When editing, an unpicked date is allowed because the existing order's time is reused below.
    if (checkInTs == null && checkInOrder == null) {
      ToastUtils.show(this, getString(R.string.state_choose_checkin_tip))
      return
    }
    val checkoutTs = findViewById<DateInputView>(R.id.checkoutDateView).date
    if (checkoutTs == null && checkInOrder == null) {
      ToastUtils.show(this, getString(R.string.state_choose_checkout_tip))
      return
    }


    val order = CheckInOrderBean()
    order.countryCode = countryCode
    order.customerName = name
    order.phoneNo = phone
    // These timestamps are read even when no date was picked; in edit mode they are replaced
    // below.
    order.checkinTime = findViewById<DateInputView>(R.id.checkInDateView).timestamp
    order.checkoutTime = findViewById<DateInputView>(R.id.checkoutDateView).timestamp
    // keep the existing order's times where no new date was picked
    checkInOrder?.also {
      if (checkInTs == null) {
        order.checkinTime = it.checkinTime
      }
      if (checkoutTs == null) {
        order.checkoutTime = it.checkoutTime
      }
      // The launching intent is reused as the result data, so the caller also gets back the extras
      // it sent, with "type" and "order" overwritten.
      intent?.putExtra("type", "edit")
    } ?: run {
      intent?.putExtra("type", "add")
    }
    intent?.putExtra("order", order)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // A cancelled or data-less result leaves the current code unchanged.
    if (resultCode != Activity.RESULT_OK || null == data) {
      return
    }
    when (requestCode) {
      1001 -> {
        // Falls back to "86" when the country page returns no PHONE_CODE.
        countryCode = data.getStringExtra("PHONE_CODE") ?: "86"
        findViewById<TextView>(R.id.tv_countryCodeAndName).apply {
          text = "+$countryCode"
        }
      }
    }

  }


}
