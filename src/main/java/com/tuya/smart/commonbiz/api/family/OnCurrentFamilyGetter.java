/*
 * Interface with no methods, passed to AbsFamilyService's getter registration methods.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnCurrentFamilyGetter {

}
