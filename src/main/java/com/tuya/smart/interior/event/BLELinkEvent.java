/*
 * Single-method callback interface that hands each event's BleLinkParam to its implementer.
 */
package com.tuya.smart.interior.event;

import unnamed.BleLinkParam;

public interface BLELinkEvent {
    void onEvent(BleLinkParam param);
}
