// Stand-in for the vendor SDK's user.api.IGetRegionCallback: the regions of a country.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region region);

    void onError(String code, String error);
}
