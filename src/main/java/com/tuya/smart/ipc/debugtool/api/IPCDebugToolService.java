/*
 * Abstract BaseService subclass that declares no members of its own.
 */
package com.tuya.smart.ipc.debugtool.api;

import unnamed.BaseService;

public abstract class IPCDebugToolService extends BaseService {
}
