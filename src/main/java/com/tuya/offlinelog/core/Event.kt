/*
 * Holds one log record and serialises it as JSON with type, time and a payload holding version and
 * data.
 */
package com.tuya.offlinelog.core

import org.json.JSONException
import org.json.JSONObject

import unnamed.TimeUtil

class Event(
    private val type: String,
    private val version: String,
    private val data: Any
) {
    /**
     * The time is taken when the Event is built, not when it is serialised.
     */
    private val time: String = TimeUtil.getCurrentTime()

    override fun toString(): String {
        // If building the JSON throws, the default Object string is returned.
        var eventStr = super.toString()
        try {
            val jsonObj = JSONObject()
            jsonObj.put("type", type)
            jsonObj.put("time", time)

            val payload = JSONObject()
            payload.put("version", version)
            payload.put("data", data)

            jsonObj.put("payload", payload)

            eventStr = jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return eventStr
    }
}
