/*
 * Lets the user add a room or edit an existing one, choosing its type and attribute from dialogs
 * and typing its location fields. readIntentExtras must run before initViews, because initViews
 * uses editMode and roomBean to fill the form. Saving follows one chain: the toolbar save text
 * triggers validateInputs, then presenter.loadStore, whose result reaches showStore, which calls
 * submitRoom and presenter.saveRoom. The form fields, category, roomTypeId and roomTypeName are
 * shared state that the dialog callbacks write and submitRoom reads.
 */
package com.tuya.hotel.housing.manage.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.TypeWrap
import com.tuya.hotel.housing.manage.contract.RoomManageContract
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.util.ArrayList

import unnamed.BaseActivity
import unnamed.ByteLengthWatcher
import unnamed.LengthChecker
import unnamed.MaxLengthWatcher
import unnamed.R
import unnamed.RoomManagePresenter
import unnamed.Router
import unnamed.StoreListDialog
import unnamed.onceClick

/**
 * 房源管理添加房源和编辑房源
 * */
class RoomManageActivity : BaseActivity(), View.OnClickListener, RoomManageContract.View {

    companion object {

    }

    /**
     * Comes from the "isEdit" extra. It sets the title, whether the form is prefilled, and how
     * submitRoom fills roomType.
     */
    private var editMode = false

    private var roomAttributeView: TextView? = null
    private var roomTypeView: TextView? = null
    private var areaInput: EditText? = null
    private var buildingInput: EditText? = null
    private var unitInput: EditText? = null
    private var floorInput: EditText? = null
    private var roomInput: EditText? = null
    private var selectedRoomType: TypeWrap? = null
    private var selectedAttribute: TypeWrap? = null
    /**
     * Starts as a fresh RoomBean. readIntentExtras replaces it with the "roomBean" extra, which is
     * null when extras exist but hold no RoomBean. In that case initViews creates a new one and
     * defaults category to 1.
     */
    private var roomBean: RoomBean? = RoomBean()
    private var projectId = ""
    private var roomTypeName: String? = ""
    /**
     * roomTypeId stays "-1" and category stays -1 until the edited bean or a dialog pick sets
     * them. The attribute dialog uses category 1 for formal and 2 for sample.
     */
    private var roomTypeId = "-1"
    private var category = -1
    /**
     * Holds the last list passed to showRoomTypes, including null. Nothing else in this class
     * reads it.
     */
    private var roomTypes: ArrayList<RoomTypeBean>? = null
    private val lengthChecker by lazy { LengthChecker() }
    private var roomTypeLayout: ConstraintLayout? = null
    private var roomAttributeLayout: ConstraintLayout? = null

    /**
     * Lazy, so the presenter is created on first use, which is the first tap, save or onDestroy.
     */
    private val presenter by lazy {
        RoomManagePresenter(this, this)
    }

    /**
     * readIntentExtras runs before initViews so that editMode and roomBean are known when the form
     * is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.housing_manage_activity_room)
        initToolbar()
        readIntentExtras()
        initViews()

    }

    override fun initToolbar() {
        super.initToolbar()
        initLeftMenuIcon(View.OnClickListener { //关闭
            ViewTrackerAgent.onClick(it)
            showExitConfirm()
        }).setImageResource(R.drawable.housing_manage_close)
        // The right-hand toolbar text acts as the save button. Its clicks go to onClick, which
        // matches it by R.id.tv_right_color.
        val tv_save: TextView = toolbar.findViewById(R.id.tv_right_color)

        tv_save.setTextColor(resources.getColor(R.color.state_title_color_107ef7))
        tv_save.text = getString(R.string.state_save)
        tv_save.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        tv_save.visibility = View.VISIBLE
        tv_save.setOnClickListener(this)
    }

    private fun initViews() {
        areaInput = findViewById(R.id.et_hotel_area)
        buildingInput = findViewById(R.id.et_hotel_building)
        unitInput = findViewById(R.id.et_hotel_unit)
        floorInput = findViewById(R.id.et_hotel_floor)
        roomInput = findViewById(R.id.et_hotel_room)
        floorInput!!.hint = getString(R.string.state_input) + "（" + getString(R.string.tysh_add_room_required) + "）"
        roomInput!!.hint = getString(R.string.state_input) + "（" + getString(R.string.tysh_add_room_required) + "）"
        roomAttributeView = findViewById(R.id.tv_hotel_room_attribute)
        roomTypeView = findViewById(R.id.tv_hotel_room_type)
        roomAttributeLayout = findViewById(R.id.cl_room_attribute)
        roomTypeLayout = findViewById(R.id.cl_room_type)
        roomAttributeView!!.hint = getString(R.string.state_date_choose) + "（" + getString(R.string.tysh_add_room_required) + "）"
        roomTypeView!!.hint = getString(R.string.state_date_choose) + "（" + getString(R.string.tysh_add_room_required) + "）"
        // Each tap reloads the room types. The list comes back through showRoomTypes, and failures
        // come back through showRoomTypesError.
        roomTypeLayout!!.onceClick(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            presenter.loadRoomTypes()
        })
        roomAttributeView!!.onceClick(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            // The two options are rebuilt on every tap, and the choose flag marks the current
            // category.
            val source = arrayListOf(
                TypeWrap(
                    getString(R.string.tysh_room_type_formal),
                    1,
                    category == 1
                ),
                TypeWrap(
                    getString(R.string.tysh_room_type_sample),
                    2,
                    category == 2
                )
            )
            StoreListDialog(
                this,
                getString(R.string.tysh_add_room_room_attribute),
                getString(R.string.state_cancel),
                source
            ).apply {
                // The position maps to a category by adding one. Index 0 gives 1 (formal) and
                // index 1 gives 2 (sample), matching the ids in source.
                setOnItemClickListener { i ->
                    category = i + 1
                    roomAttributeView!!.text = source[i].name
                    selectedAttribute = source[i]
                }
            }.show()
        })
        // Prefilling copies roomTypeId and roomTypeName from the bean, so submitRoom can reuse
        // them when the user does not pick a type again.
        if (editMode) {
            findViewById<TextView>(R.id.tv_room_edit).text = getString(R.string.tysh_edit_room)
            roomBean?.let { bean ->
                roomTypeId = bean.roomType
                roomTypeName = roomBean?.roomTypeName
                category = bean.category
                areaInput!!.setText(bean.park)
                floorInput!!.setText(bean.floor)
                buildingInput!!.setText(roomBean?.building)
                unitInput!!.setText(roomBean?.unit)
                roomInput!!.setText(roomBean?.roomNo)
                roomTypeView!!.text = roomBean?.roomTypeName
                // Every category other than 1, including -1, is shown as sample.
                if (bean.category == 1) {
                    roomAttributeView!!.text = getString(R.string.tysh_room_type_formal)
                } else {
                    roomAttributeView!!.text = getString(R.string.tysh_room_type_sample)
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_room_edit).text = getString(R.string.tysh_add_room)
        }
        // Reached only when the extras held no RoomBean. With no extras at all, roomBean keeps its
        // initial instance.
        if (roomBean == null) {
            roomBean = RoomBean()
            category = 1
            roomAttributeView!!.text = getString(R.string.tysh_room_type_formal)
        }

        // 长度检测
        areaInput!!.addTextChangedListener(ByteLengthWatcher(10, areaInput!!))
        buildingInput!!.addTextChangedListener(ByteLengthWatcher(10, buildingInput!!))
        unitInput!!.addTextChangedListener(ByteLengthWatcher(10, unitInput!!))
        // Floor and room number use MaxLengthWatcher, with limits of 3 and 10. These limits match
        // the checks at the end of validateInputs.
        floorInput!!.addTextChangedListener(MaxLengthWatcher(3, floorInput!!))
        roomInput!!.addTextChangedListener(MaxLengthWatcher(10, roomInput!!))
    }

    private fun readIntentExtras() {
        intent.extras?.let {
            // Defaults to add mode when "isEdit" is absent.
            editMode = it.getBoolean("isEdit", false)
            // The safe cast yields null when the extra is missing or is not a RoomBean.
            roomBean = it.getSerializable("roomBean") as? RoomBean
        }
    }


    override fun showRoomTypesError(message: String) {
        this.showToast(message)
    }

    /**
     * When called, it records the success event, shows the edit-success toast and returns result
     * -1 (RESULT_OK). The result carries the current roomBean as "editRoomBean", so the caller
     * receives the fields written by submitRoom.
     */
    override fun hideLoading() {
        trackAddSuccess()
        this.showToast(getString(R.string.tysh_edit_room_success))
        this.setResult(-1, Intent().apply {
            putExtra("editRoomBean", roomBean)
        })
        this.finish()

    }


    /**
     * 埋点添加房间成功
     */
    private fun trackAddSuccess() {

        // Posts the hotel event with key_hotel_add_success set to true. This runs after both an
        // add and an edit.
        val bundle = Bundle()
        bundle.putBoolean("key_hotel_add_success", true)
        Router.sendEvent("event_tuya_smart_hotel", bundle)
    }

    override fun showAddRoomError(message: String) {
        this.showToast(message)
    }

    /**
     * Returns RESULT_OK with no data, unlike hideLoading, which attaches the bean.
     */
    override fun showRoomAdded() {
        trackAddSuccess()
        this.showToast(getString(R.string.tysh_add_rooom_success))
        this.setResult(-1)
        this.finish()
    }

    override fun showMessage(message: String) {
        this.showToast(message)
    }

    /**
     * A null list is stored, and the method then returns without showing a dialog or a message.
     */
    override fun showRoomTypes(roomTypes: ArrayList<RoomTypeBean>?) {
        this.roomTypes = roomTypes
        if (roomTypes == null) {
            return
        }
        val source = ArrayList<TypeWrap>()
        roomTypes.forEach { bean ->
            source.add(TypeWrap().apply {
                this.name = bean.name
                this.id = bean.id
                // Matching is by name, so every type whose name equals roomTypeName is marked as
                // chosen.
                this.choose = roomTypeName == bean.name
            })
        }
        StoreListDialog(
            this,
            getString(R.string.tysh_add_room_type),
            getString(R.string.state_cancel),
            source
        ).apply {
            // Stores the id as a string, for example 5 becomes "5". In edit mode, submitRoom sends
            // this value.
            setOnItemClickListener { i ->
                roomTypeName = source[i].name
                roomTypeId = source[i].id.toString()
                selectedRoomType = source[i]
                roomTypeView!!.text = source[i].name
            }
        }.show()
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // Only the save text is handled here. Other clicks are ignored.
        when(v?.id){
            R.id.tv_right_color->{
                // A failed check has already shown its toast. Only input that passes goes on to
                // load the store.
                if (!validateInputs()){
                    return
                }
                presenter.loadStore()
            }
        }

    }

    // 输入检测
    private fun validateInputs(): Boolean {
        // Looks up the same views again by id. The local names hide the fields of the same name.
        val floorInput:EditText = findViewById(R.id.et_hotel_floor)
        if (TextUtils.isEmpty(floorInput.text.toString())) {
            this.showToast(R.string.tysh_add_room_floor_empty)
            return false
        }
        val roomInput:EditText = findViewById(R.id.et_hotel_room)
        if (TextUtils.isEmpty(roomInput.text.toString())) {
            this.showToast(R.string.tysh_add_room_no_empty)
            return false
        }
        // getText returns only typed or set text, never the "required" hint. The check therefore
        // passes only after a dialog pick or a prefill.
        if (TextUtils.isEmpty(roomTypeView!!.text.toString())) {
            this.showToast(R.string.tysh_add_room_type_empty)
            return false
        }
        if (TextUtils.isEmpty(roomAttributeView!!.text.toString())) {
            this.showToast(R.string.tysh_add_room_attribute_empty)
            return false
        }
        // Checks run in order: empty fields first, then lengths. The first failure shows its toast
        // and stops the rest.
        val isAreaTooLong = lengthChecker.isOverLength(
            10,
            findViewById<EditText>(R.id.et_hotel_area).text.toString()
        )
        if (isAreaTooLong) {
            this.showToast(getString(R.string.tysh_add_room_park_too_long))
            return false
        }
        val isBuildTooLong = lengthChecker.isOverLength(
            10,
            findViewById<EditText>(R.id.et_hotel_building).text.toString()
        )
        if (isBuildTooLong) {
            this.showToast(getString(R.string.tysh_add_room_building_too_long))
            return false
        }
        val isUnitTooLong = lengthChecker.isOverLength(
            10,
            findViewById<EditText>(R.id.et_hotel_unit).text.toString()
        )
        if (isUnitTooLong) {
            this.showToast(getString(R.string.tysh_add_room_unit_too_long))
            return false
        } else if (findViewById<EditText>(R.id.et_hotel_floor).text.toString().length > 3) {
            this.showToast(getString(R.string.tysh_add_room_floor_too_long))
            return false
        } else if (findViewById<EditText>(R.id.et_hotel_room).text.toString().length > 10) {
            this.showToast(getString(R.string.tysh_add_room_room_no_too_long))
            return false
        }
        return true
    }

    /**
     * A null store does nothing, so the user sees no message and the save stops.
     */
    override fun showStore(bean: StoreBean?) {
        if (bean != null) {
            projectId = bean.projectId
            submitRoom()
        }
    }

    // 提交房间信息
    private fun submitRoom() {
        // Guarantees a bean to write into, even if roomBean was cleared.
        if (roomBean == null) {
            roomBean = RoomBean()
        }
        roomBean!!.apply {
            park = areaInput!!.text.toString()
            building = buildingInput!!.text.toString()
            unit = unitInput!!.text.toString()
            floor = floorInput!!.text.toString()
            roomNo = roomInput!!.text.toString()
            // In add mode the type comes from selectedRoomType. validateInputs requires the type
            // text, which only a dialog pick sets in add mode, so a pick has happened by then.
            if (editMode) {
                roomType = roomTypeId
                category = this@RoomManageActivity.category
                roomTypeName = this@RoomManageActivity.roomTypeName ?: ""
            } else {
                roomType = "${selectedRoomType?.id}"
                category = this@RoomManageActivity.category
            }
        }
        // Sends the projectId from the loaded store along with editMode, so the presenter can tell
        // an add from an update.
        presenter.saveRoom(projectId, roomBean!!, editMode)
    }

    /**
     * super is not called, so Back always goes through the confirm dialog instead of closing at
     * once.
     */
    override fun onBackPressed() {
        showExitConfirm()
    }


    // 显示退出确认弹窗
    private fun showExitConfirm() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.state_tip),
            getString(R.string.state_not_save_info),
            getString(R.string.state_ok),
            getString(R.string.state_no),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancel() {
                }
                // onConfirm() discards the form and still reports RESULT_OK. onCancel() keeps the user on the
                // screen.
                override fun onConfirm() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            })
    }


    /**
     * Because presenter is lazy, this call creates the presenter if the user never used it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
