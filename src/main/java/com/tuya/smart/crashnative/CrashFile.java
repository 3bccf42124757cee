/*
 * Declares an empty interface with no methods or constants.
 */
package com.tuya.smart.crashnative;

public interface CrashFile {
}
