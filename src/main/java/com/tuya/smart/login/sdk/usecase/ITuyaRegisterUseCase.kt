/*
 * Declares a register use-case contract that has no members.
 */
package com.tuya.smart.login.sdk.usecase

interface ITuyaRegisterUseCase {
}
