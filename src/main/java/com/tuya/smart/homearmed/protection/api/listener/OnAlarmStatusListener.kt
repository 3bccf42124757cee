/*
 * Declares the listener type passed to registerAlarmStatusListener for each device id.
 */
package com.tuya.smart.homearmed.protection.api.listener

interface OnAlarmStatusListener {
}
