/*
 * Declares an interface with no methods, so implementers take on no obligations.
 */
package com.tuya.smart.arch.clean;

public interface UseCaseScheduler {

}
