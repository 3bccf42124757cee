/*
 * Extends OnFamilyChangeExObserver, again declaring no methods of its own.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {

}
