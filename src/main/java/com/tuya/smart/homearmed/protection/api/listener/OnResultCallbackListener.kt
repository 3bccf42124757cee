/*
 * Declares the listener type passed to registerResultCallbackListener for each device id.
 */
package com.tuya.smart.homearmed.protection.api.listener

interface OnResultCallbackListener {
}
