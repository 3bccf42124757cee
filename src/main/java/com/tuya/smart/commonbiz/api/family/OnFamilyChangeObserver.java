package com.tuya.smart.commonbiz.api.family;

/**
 * Family change observer.
 */
public interface OnFamilyChangeObserver {
}
