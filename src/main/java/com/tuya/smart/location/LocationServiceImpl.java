/*
 * Answers location requests by building a LocationProvider on the ContextHolder context and
 * returning its last known location, with AppMethodBeat marking method entry and exit.
 */
package com.tuya.smart.location;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.LocationService;

import unnamed.ContextHolder;
import unnamed.LocationProvider;

public class LocationServiceImpl extends LocationService {
    @Override
    public LocationBean getLocation() {
        AppMethodBeat.i(25669);
        // A new provider is created on every call rather than kept.
        LocationBean locationBean =  LocationProvider.create(ContextHolder.get()).getLastLocation();
        AppMethodBeat.o(25669);

        return locationBean;
    }
}
