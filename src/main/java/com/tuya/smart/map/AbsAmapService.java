/*
 * Abstract BaseService whose subclasses build an IMapModel from a Context and a SafeHandler.
 */
package com.tuya.smart.map;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.mvp.model.IMapModel;

import unnamed.BaseService;

public abstract class AbsAmapService extends BaseService {
    public abstract IMapModel createMapModel(Context context, SafeHandler handler);
}
