/*
 * Supplies CalendarHelper's month list as the lazy initializer for DateFilterView's monthList.
 */
package com.tuya.hotel.room.state.view.time

import unnamed.CalendarHelper
import unnamed.DateEntity

internal object MonthListFactory : Function0<ArrayList<DateEntity>> {
    override fun invoke() : ArrayList<DateEntity> {
        return CalendarHelper.getMonths()
    }
}
