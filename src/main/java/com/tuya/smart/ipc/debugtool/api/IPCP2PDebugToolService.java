/*
 * Generic abstract BaseService subclass, parameterized by T, declaring no members itself.
 */
package com.tuya.smart.ipc.debugtool.api;

import unnamed.BaseService;

public abstract class IPCP2PDebugToolService<T> extends BaseService {
}
