// Stand-in for the vendor SDK's interior.api.ITuyaUserPlugin: the SDK's user part.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
