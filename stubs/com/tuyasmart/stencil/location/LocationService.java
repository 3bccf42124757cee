// Stand-in for the vendor UI kit's location service contract
// (com.tuyasmart.stencil.location.LocationService): the last known position, when a location
// module registers one.
package com.tuyasmart.stencil.location;

import com.tuyasmart.stencil.bean.location.LocationBean;

import unnamed.BaseService;

public abstract class LocationService extends BaseService {

    public abstract LocationBean getLocation();
}
