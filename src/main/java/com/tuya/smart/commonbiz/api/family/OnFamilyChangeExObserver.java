/*
 * Extends OnFamilyChangeObserver without adding methods, so it is accepted wherever that type is.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {

}
