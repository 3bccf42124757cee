/*
 * Abstract BaseService: NetDiagnosisServiceImpl supplies gotoNetDiagnosis, which takes any Context
 * to start the screen from.
 */
package com.tuya.smart.netdiagnosis.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * The network-diagnosis service that the sign-in entry screen looks up to open the diagnosis.
 */
public abstract class NetDiagnosisService extends BaseService {

    public abstract void gotoNetDiagnosis(Context context);
}
