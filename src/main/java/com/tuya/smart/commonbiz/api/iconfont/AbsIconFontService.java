/*
 * Abstract service: loadIconFont takes a Context, and onDestroy is redeclared abstract so
 * subclasses must implement it.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;

import unnamed.BaseService;

public abstract class AbsIconFontService extends BaseService {

    public abstract void loadIconFont(Context context);

    @Override
    public abstract void onDestroy();
}
