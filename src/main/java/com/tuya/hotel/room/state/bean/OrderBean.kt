/*
 * Models one stay or booking on a room, with a helper that returns an independent copy of it.
 */
package com.tuya.hotel.room.state.bean

import java.io.Serializable

class OrderBean : Serializable ,Cloneable{
    companion object {

        /**
         * Values for checkinStatus, which stays -1 until a status is set.
         */
        const val CHECKIN_STATUS_SLEEP_OUT = 0
        const val CHECKIN_STATUS_OCCUPIED = 1
        const val CHECKIN_STATUS_ON_CHANGE =2

    }
    /**
     * 入住ID
     */
    var checkinId : Long = 0L

    /**
     * 入住时间
     */
    var checkinTime:Long = 0L

    /**
     * 离店时间
     */
    var checkoutTime:Long = 0L

    /**
     * 客户姓名，多个用逗号隔开，未必取的到
     */
    var customerName : String = ""

    /**
     * 入住人数
     */
    var checkinQuantity: Int = -1

    /**
     * 入住来源，比如APP
     */
    var source:String = ""

    /**
     * 在住(1)，离店(0),预定(2)
     */
    var checkinStatus: Int = -1
    /**
     * 服务需求： 有束  -1  无
     */
    var serviceReq:Int = -1

    /**
     * Made public so createClone can call it; Object.clone copies each field, and all of them are
     * primitives or immutable strings, so nothing mutable is shared.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Returns the copy typed as OrderBean, or a fresh default instance if cloning throws.
     */
    fun createClone(): OrderBean {
        return try {
            clone() as OrderBean
        } catch (e: CloneNotSupportedException) {
            OrderBean()
        }
    }

    override fun toString(): String {
        return "OrderBean(checkinId=$checkinId, checkinTime=$checkinTime, checkouTime=$checkoutTime, customerName='$customerName', checkinQuantity=$checkinQuantity, source='$source', checkinStatus=$checkinStatus, serivceReq=$serviceReq)"
    }


}
