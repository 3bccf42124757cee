/*
 * Declares an interface with no members in the homepage mask package.
 */
package com.tuya.smart.homepage.mask

interface IGuideShownProvider {
}
