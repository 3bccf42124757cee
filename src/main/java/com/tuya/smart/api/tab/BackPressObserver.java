/*
 * Implemented by a tab; the shell asks it first on each back press.
 */
package com.tuya.smart.api.tab;

/**
 * A tab that wants the back press before its shell: true when it consumed it.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
