package com.tuya.smart.commonbiz.api.family;

/**
 * Family details observer.
 */
public interface OnFamilyDetailExObserver extends OnFamilyDetailObserver {
}
