/*
 * Checks how RoomStateMapper spreads one room's orders over 14 day slots and how CalendarHelper
 * counts days. Orders are built relative to today with noonIn and order and wrapped into a
 * one-room list by slots. Each test then asserts on the slots' state, source, remark and selected
 * flag.
 */
package unnamed

import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the calendar rests on: orders laid onto the 14 day slots, and the date arithmetic. */
@RunWith(RobolectricTestRunner::class)
class RoomStateRulesTest {

    @Before
    fun setUp() {
        // Runs before each test, since Robolectric creates a fresh Application for every test.
        ContextUtils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Noon keeps each time well inside its calendar day, so the slot an order lands in does not
     * hinge on the hour the test runs.
     */
    private fun noonIn(days: Int) = CalendarHelper.getNoonOfDay(CalendarHelper.getMillisAfterDays(days))

    private fun order(id: Long, source: String, fromDay: Int, toDay: Int, status: Int) = OrderBean().apply {
        checkinId = id
        this.source = source
        checkinTime = noonIn(fromDay)
        checkoutTime = noonIn(toDay)
        checkinStatus = status
        // The remark the slots are expected to show on a stay's first night.
        customerName = "Guest $id"
        checkinQuantity = 2
    }

    private fun slots(vararg orders: OrderBean): List<OrderEntity> {
        val room = RoomBean().apply { this.orders = arrayListOf(*orders) }
        // One room in gives one entity; its orders are all 14 slots, empty ones included.
        return RoomStateMapper.toRoomEntities(listOf(room))[0].orders
    }

    @Test
    fun staysFillTheirNightsOnly() {
        // slot = day offset + 2: a stay from today to the day after tomorrow holds slots 2 and 3
        val s = slots(order(7, "APP", 0, 2, 1), order(8, "APP", -1, 0, 2), order(9, "APP", -9, -5, 2))
        // Order 7 fills slots 2 and 3, and order 8 fills slot 1 only, since its checkout day is
        // not a night. Order 9's nights fall at slots -7 to -4, so it shows nowhere. An empty slot
        // reads -1.
        assertEquals(listOf(-1, 2, 1, 1, -1), s.subList(0, 5).map { it.state })
        assertEquals(listOf("Guest 8", "Guest 7", ""), s.subList(1, 4).map { it.remark })
        // selected marks a stay's last night: it is true for order 8's only night and order 7's
        // second, and false for order 7's first.
        assertEquals(listOf(true, false, true), s.subList(1, 4).map { it.selected })
        assertEquals(14, s.size)
    }

    @Test
    fun pmsAndAppOrdersOnOneDayAreJoined() {
        val s = slots(order(1, "PMS", 1, 3, 2), order(2, "saas", 2, 3, 0), order(3, "other", 5, 6, 1))
        // Order 1 (PMS) holds slots 3 and 4 and order 2 ("saas") holds slot 4; as they share slot
        // 4, both slots are expected to read PMS_APP with order 1's status 2, not order 2's 0.
        assertEquals(listOf(OrderSource.PMS_APP, OrderSource.PMS_APP), listOf(s[3].source, s[4].source))
        assertEquals(listOf(2, 2), listOf(s[3].state, s[4].state))
        // Order 3, alone on slot 7 with source "other", is expected to give NONE.
        assertEquals(OrderSource.NONE, s[7].source)
    }

    @Test
    fun backToBackPmsStaysStayApart() {
        val s = slots(order(1, "PMS", 0, 2, 1), order(2, "PMS", 2, 4, 0))
        // Order 1 checks out on the day order 2 checks in, so slot 4 is order 2's first night
        // alone, and each stay keeps its own name, status and last-night flag.
        assertEquals(listOf("Guest 1", "", "Guest 2", ""), s.subList(2, 6).map { it.remark })
        assertEquals(listOf(1, 1, 0, 0), s.subList(2, 6).map { it.state })
        assertEquals(listOf(false, true, false, true), s.subList(2, 6).map { it.selected })
    }

    @Test
    fun datesCountCalendarDays() {
        val dates = CalendarHelper.getRecentDates()
        assertEquals(14, dates.size)
        assertEquals(listOf(DayState.PAST, DayState.PAST, DayState.TODAY, DayState.FUTURE), dates.take(4).map { it.dayState })
        // The third entry is today, so the window runs from two days back to eleven days ahead.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), dates[2].day)

        val newYearsEve = Calendar.getInstance().apply { set(2024, Calendar.DECEMBER, 31, 23, 0) }.timeInMillis
        // Counts calendar days, not 24-hour spans: 23:00 plus two hours is 01:00 the next day, a
        // gap of 1.
        assertEquals(1L, CalendarHelper.getDayGap(newYearsEve, newYearsEve + 2 * 3600_000L))
        // An end three days before the start is expected to give 0, not -3.
        assertEquals(0L, CalendarHelper.getDayGap(newYearsEve, newYearsEve - 3 * 86400_000L))
        assertEquals(3L, CalendarHelper.getDaysFromToday(CalendarHelper.getMillisAfterDays(3)))
        // Months are 1-based here (2 is February, 4 is April). 2024 is a leap year with 29 days;
        // 1900 is a century year not divisible by 400, so 28; 2000 is divisible by 400, so 29.
        assertEquals(listOf(29, 28, 29, 30), listOf(2024 to 2, 1900 to 2, 2000 to 2, 2023 to 4).map { CalendarHelper.getDaysInMonth(it.first, it.second).size })
    }
}
