/*
 * Implements LogUploaderService by forwarding each call to static helpers. init goes to
 * DotDogInit.build. login, logout and both upload overloads go to DotDog. Each builder method
 * returns the matching builder from DotDogBuilder for the given context. The class keeps no state
 * of its own, so any order needed between init, login and upload comes from those helpers.
 */
package com.tuya.loguploader;

import android.app.Application;
import android.content.Context;

import com.tuya.loguploader.api.LogUploaderService;
import com.tuya.loguploader.api.UploadCallback;
import com.tuya.loguploader.api.builder.ClickBuilder;
import com.tuya.loguploader.api.builder.CrashBuilder;
import com.tuya.loguploader.api.builder.CustomBuilder;
import com.tuya.loguploader.api.builder.LogcatBuilder;
import com.tuya.loguploader.api.builder.NetworkBuilder;
import com.tuya.loguploader.api.builder.PageBuilder;
import com.tuya.loguploader.api.builder.TuyaLogBuilder;
import com.tuya.loguploader.builder.DotDogBuilder;
import com.tuya.loguploader.init.DotDog;
import com.tuya.loguploader.init.DotDogInit;

import java.io.Serializable;
import java.util.HashMap;

public class LogUploaderServiceImpl extends LogUploaderService {

    /**
     * Passes the application and tag straight to DotDogInit.build; nothing is stored here.
     */
    @Override
    public void init(Application application, String tag) {
        DotDogInit.build(application, tag);
    }

    @Override
    public void login(Context context, String clientId, String userId) {
        // Both identifiers and the context go unchanged to DotDog.login.
        DotDog.login(context, clientId, userId);
    }

    @Override
    public void logout(Context context) {
        DotDog.logout(context);
    }

    @Override
    public void upload(Context context, UploadCallback uploadCallback) {
        // The callback is handed to DotDog unchanged, so results reach the caller only through it;
        // this method itself returns nothing.
        DotDog.upload(context, uploadCallback);
    }

    @Override
    public void upload(Context context, HashMap<String, Serializable> hashMap, UploadCallback uploadCallback) {
        // Same as the overload above, but also forwards the HashMap of Serializable values as
        // given.
        DotDog.upload(context, hashMap, uploadCallback);
    }

    @Override
    public ClickBuilder clickBuilder(Context context) {

        // Builder methods do no work here beyond choosing the DotDogBuilder factory that matches
        // the requested builder type.
        return DotDogBuilder.clickBuilder(context);
    }

    @Override
    public CrashBuilder crashBuilder(Context context) {
        return DotDogBuilder.crashBuilder(context);
    }

    @Override
    public CustomBuilder customBuilder(Context context) {

        return DotDogBuilder.customBuilder(context);
    }

    @Override
    public TuyaLogBuilder tuyaLogBuilder(Context context) {

        return DotDogBuilder.tuyaLogBuilder(context);
    }

    @Override
    public LogcatBuilder logcatBuilder(Context context) {

        return DotDogBuilder.logcatBuilder(context);
    }

    @Override
    public NetworkBuilder networkBuilder(Context context) {

        return DotDogBuilder.networkBuilder(context);
    }

    @Override
    public PageBuilder pageBuilder(Context context) {
        return DotDogBuilder.pageBuilder(context);
    }
}
