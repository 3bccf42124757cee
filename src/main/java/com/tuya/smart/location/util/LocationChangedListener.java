/*
 * Empty interface that declares no callback methods for implementers to provide.
 */
package com.tuya.smart.location.util;

public interface LocationChangedListener {
}
