/*
 * Carries UpdateInfo's generic type so fastjson can parse cached update data.
 */
package com.tuya.hotel.room.login.activity

import com.alibaba.fastjson.TypeReference
import unnamed.UpdateInfo

internal class UpdateWrapperTypeReference : TypeReference<UpdateInfo>()
