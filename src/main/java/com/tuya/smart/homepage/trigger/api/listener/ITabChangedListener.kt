/*
 * Declares a tab-change listener contract that has no members.
 */
package com.tuya.smart.homepage.trigger.api.listener

interface ITabChangedListener {
}
