/*
 * WheelView draws each item's getWheelLabel text centred in its row.
 */
package com.tuya.hotel.room.state.view.wheelview;

/**
 * An item that a wheel column can show.
 */
public interface IWheel {
    String getWheelLabel();
}
