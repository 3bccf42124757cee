/*
 * Builds a room list by putting one shared RoomBean into eleven slots and passing them to
 * RoomStateMapper, after refreshing a private date range.
 */
package unnamed

import com.tuya.hotel.room.state.bean.RoomBean
import java.util.Date
import kotlin.jvm.JvmStatic

object RoomListFactory {

    private var dates: List<Date> = emptyList()

    @JvmStatic
    fun createRoomList(): List<RoomOrders> {
        loadDates()
        val roomList = mutableListOf<RoomBean>()
        val fakeRoom = RoomBean().apply {
            roomType = ContextUtils.getString(R.string.state_bed_room)
            roomNo = "8001"
        }
        // 0..10 is inclusive, so the same instance is added 11 times, and a change to it shows in
        // every entry.
        for (i in 0..10) {
            roomList.add(fakeRoom)
        }
        return RoomStateMapper.toRoomEntities(roomList)
    }

    private fun loadDates() {
        dates = CalendarHelper.getDateRange(-2, 14).map { Date(CalendarHelper.toMillis(it)) }.toList()
    }
}
