// Stand-in for the vendor's login-module service com.tuya.smart.api.loginapi.LoginCountryService:
// hands out the country list that the login module holds.
package com.tuya.smart.api.loginapi;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.List;

import unnamed.BaseService;

public abstract class LoginCountryService extends BaseService {

    public abstract List<CountryBean> getCountryBeans();
}
