/*
 * Abstract service; subclasses implement startCustomLogin, which receives a Context named activity
 * and a Bundle.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class AbsCustomLoginModuleService extends BaseService {

    /**
     * 启动自定义登录流程
     */
    public abstract void startCustomLogin(Context activity, Bundle bundle);

}
