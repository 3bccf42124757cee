/*
 * Abstract base joining BaseService with the ISecurityService contract for implementations.
 */
package com.tuya.smart.homepage.security.api

import unnamed.BaseService

abstract class AbsSecurityService : BaseService(), ISecurityService
