/*
 * Interface with no methods, implemented by AbsDeviceService.
 */
package com.tuya.smart.commonbiz.api;

public interface OnDeviceServiceListener {
}
