/*
 * Groups one order as seen from the PMS side and the app side, with its state, source, selection
 * flag, remark, sort index and timestamp.
 */
package unnamed

import com.tuya.hotel.room.state.bean.OrderBean

import java.io.Serializable

class OrderEntity : Serializable {
    /* PMS 订单 */
    var pmsOrder: OrderBean? = null

    /* APP 订单 */
    var appOrder: OrderBean? = null

    /* 订单状态 */
    var state: Int = -1

    /* 订单来源 */
    var source: OrderSource = OrderSource.NONE

    /* 是否选中 */
    var selected: Boolean = true

    /* 订单备注 */
    var remark: String = ""

    /* 排序 */
    var sortIndex: Int = -1

    /* 时间戳 */
    var timestamp: Long = -1

    /**
     * Prints only the two orders and leaves the other fields out of the text.
     */
    override fun toString(): String {
        return "OrderEntity(pmsOrder=$pmsOrder, appOrder=$appOrder"
    }
}
