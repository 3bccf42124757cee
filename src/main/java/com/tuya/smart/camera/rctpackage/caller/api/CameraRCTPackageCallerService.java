/*
 * Abstract BaseService subclass that declares no members of its own.
 */
package com.tuya.smart.camera.rctpackage.caller.api;

import unnamed.BaseService;

public abstract class CameraRCTPackageCallerService extends BaseService {

}
