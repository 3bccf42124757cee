/*
 * Subtype of OnClientStatusListener that declares no further methods.
 */
package com.tuya.smart.commonbiz.api;

public interface OnGroupStatusListener extends OnClientStatusListener {


}
