// Part of the in-process stand-in of the vendor's hotel cloud: the account APIs of the sign-in
// screens that are not hotel-account requests: the country list, the common config (privacy and
// service-agreement addresses), and binding a phone number or an e-mail to the signed-in account
// with a verification code (random, one per request, written to the log for a tester to read).
package com.tuya.smart.android.network.cloud;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

public class AccountApis {
    private static final String TAG = "HotelCloud";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(HotelCloud cloud) {
        cloud.register("tuya.m.country.list", r -> new JSONArray(cloud.db().getJSONArray("countries")));
        cloud.register("tuya.industry.hotel.app.common.config", r -> cloud.db().getJSONObject("config").clone());
        cloud.register("sdk.user.mobile.bind.code.send", r ->
                sendBindCode(cloud, r, r.params.getString("countryCode") + "-" + r.params.getString("mobile")));
        cloud.register("sdk.user.mobile.bind", r -> {
            String mobile = r.params.getString("countryCode") + "-" + r.params.getString("mobile");
            useBindCode(cloud, r, mobile).put("mobile", mobile);
            return true;
        });
        cloud.register("tuya.m.user.email.bind.code.send", r -> sendBindCode(cloud, r, r.params.getString("email")));
        cloud.register("tuya.m.user.bind.email", r -> {
            String email = r.params.getString("email");
            useBindCode(cloud, r, email).put("email", email);
            return true;
        });
    }

    /** Sends a code for binding the phone number or e-mail to the signed-in account. */
    private static boolean sendBindCode(HotelCloud cloud, HotelCloud.Request r, String target) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        cloud.db().getJSONObject("codes").put("bind:" + account.getString("uid") + ":" + target, code);
        Log.i(TAG, "bind code for " + target + ": " + code);
        return true;
    }

    /** Checks and drops the code last sent for binding target; gives the signed-in account. */
    private static JSONObject useBindCode(HotelCloud cloud, HotelCloud.Request r, String target) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        String key = "bind:" + account.getString("uid") + ":" + target;
        JSONObject codes = cloud.db().getJSONObject("codes");
        String code = r.params.getString("code");
        if (code == null || !code.equals(codes.getString(key))) {
            throw new CloudException("CODE_ERROR", "The verification code is wrong or has expired");
        }
        codes.remove(key);
        return account;
    }
}
