/*
 * Logs a hotel room user in through two chained requests and keeps the resulting user locally. The
 * first request fetches a TokenBean, and its key fields encrypt the hashed password, which the
 * second request sends along with the token. The returned RoomUser becomes a HotelUser saved
 * through TuyaHomeSdk; the hotel user info fetch then adds hotel names and stores them in
 * preferences before success is reported, and a failed fetch removes the saved user. Logout and
 * the info fetch map network listeners onto SDK callbacks through StringResultCallback and
 * HotelUserInfoCallback.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.hotel.room.login.sdk.bean.RoomUser
import com.tuya.hotel.room.personal.api.bean.HotelUser
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.login.sdk.usecase.ITuyaLoginUseCase

internal class RoomLoginRepository : ITuyaLoginUseCase {
    private val tag = "RoomLoginRepository"
    private var accountBusiness: HotelAccountBusiness = HotelAccountBusiness()
    override fun login(
        countryCode: String?,
        userName: String?,
        passWord: String?,
        code: String?,
        loginCallback: ILoginCallback?
    ) {
        // Step one needs no password; passWord and loginCallback are captured by the listeners
        // below for the later steps.
        accountBusiness.login(countryCode, userName, object : Business.ResultListener<TokenBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                handleFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TokenBean, apiName: String?) {
                handleSuccess(bizResponse, bizResult, apiName)
            }

            private fun handleFailure(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                // Without a response the callback gets a null code and message.
                loginCallback?.run { onError(bizResponse?.errorCode, bizResponse?.errorMsg) }
            }

            private fun handleSuccess(bizResponse: BusinessResponse?, bizResult: TokenBean, apiName: String?) {
                // The password is hashed before encryption, so the server receives an
                // RSA-encrypted MD5-Base64 value.
                var tmpPasswd = passWord
                tmpPasswd = MD5Util.md5AsBase64(tmpPasswd)
                try {
                    // The public key text is the token's publicKey and exponent joined by a
                    // newline, and RSAUtil is set up with it before encrypt is called.
                    val pubKey = bizResult?.publicKey +
                            "\n" + bizResult?.exponent
                    RSAUtil.generateRSAPublicKey("", pubKey)
                    tmpPasswd = RSAUtil.encrypt(tmpPasswd)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // bizResult here is step one's TokenBean, so its token links the two requests.
                accountBusiness.login(
                    countryCode,
                    userName,
                    tmpPasswd,
                    bizResult.token,
                    object : Business.ResultListener<RoomUser> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: RoomUser?,
                            apiName: String?
                        ) {
                            handleFailure(bizResponse, bizResult, apiName)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse,
                            bizResult: RoomUser?,
                            apiName: String?
                        ) {
                            handleSuccess(bizResponse, bizResult, apiName)
                        }

                        private fun handleFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: RoomUser?,
                            apiName: String?
                        ) {
                            loginCallback?.run { onError(bizResponse?.errorCode, bizResponse?.errorMsg) }
                        }

                        private fun handleSuccess(
                            bizResponse: BusinessResponse,
                            bizResult: RoomUser?,
                            apiName: String?
                        ) {
                            // A reply without userSessionVO would give a HotelUser with no session
                            // fields, so login ends with an error and nothing is saved.
                            if (bizResult?.userSessionVO == null) {
                                L.e(
                                    tag,
                                    "apartmentUser = null or apartmentUser.getUserSessionVO = null"
                                )
                                loginCallback?.onError("", "")
                                return
                            }
                            // All later work runs only when loginCallback is not null; with a null
                            // callback the user is neither saved nor given hotel names.
                            loginCallback?.run {
                                val user = convertRoomUser(bizResult)
                                // The user is saved before the info request, which requires a
                                // session, and an info failure removes it again.
                                TuyaHomeSdk.getUserInstance().saveUser(user)
                                getHotelUserInfo(object :
                                    ITuyaResultCallback<com.tuya.hotel.room.login.sdk.bean.HotelUserInfo> {
                                    override fun onSuccess(info: HotelUserInfo?) {
                                        // A reply without the info is handled as a failed fetch.
                                        if (info == null) return onError("", "")
                                        info.let { tmpInfo ->
                                            user?.apply {
                                                hotelEnterpriseName = tmpInfo.enterpriseName
                                                hotelUserName = tmpInfo.username
                                                // Saved a second time so that the stored user
                                                // includes the hotel names.
                                                TuyaHomeSdk.getUserInstance().saveUser(user)
                                                // The names are also kept as separate preference
                                                // entries.
                                                PreferencesUtil.set(
                                                    "hotelNickName",
                                                    tmpInfo.enterpriseName
                                                )
                                                PreferencesUtil.set(
                                                    "hotelUserName",
                                                    tmpInfo.username
                                                )
                                                saveHotelUser(user)
                                                // this@run is loginCallback, and success is reported
                                                // only after every save is done.
                                                this@run.onSuccess(user)
                                            }
                                        }
                                    }

                                    override fun onError(errorCode: String?, errorMessage: String?) {
                                        L.e(tag, "errorMessage = $errorMessage")
                                        // Also reached for a null info, so any failed fetch leaves
                                        // no saved user behind.
                                        TuyaHomeSdk.getUserInstance().removeUser()
                                        this@run.onError(errorCode, errorMessage)
                                    }
                                })
                            }
                        }
                    })
            }
        })

    }

    override fun logout(
        tuyaUid: String?,
        sessionId: String?,
        callback: ITuyaResultCallback<String>?
    ) {
        // The session id goes out as post data, and the reply text reaches callback.onSuccess.
        accountBusiness.logout(tuyaUid, sessionId, StringResultCallback(callback))
    }


    override fun getHotelUserInfo(callback: ITuyaResultCallback<HotelUserInfo>?) {
        // Info results reach callback through HotelUserInfoCallback.
        accountBusiness.getHotelUserInfo(HotelUserInfoCallback(callback))
    }


    /**
     * Stores the user as a fastjson string under "hotelUser" and sets the "brand_tel_display" flag
     * to true.
     */
    private fun saveHotelUser(user: HotelUser) {
        PreferencesUtil.set("hotelUser", JSON.toJSONString(user))
        PreferencesUtil.set("brand_tel_display", true)
    }

    /**
     * Copies the session fields from userSessionVO, while username comes from the RoomUser's
     * loginName and developerUid from the RoomUser itself. With a null userSessionVO the returned
     * HotelUser keeps its defaults, which is why login checks it first.
     */
    private fun convertRoomUser(user: RoomUser): HotelUser {
        return HotelUser().apply {
            user.run {
                userSessionVO?.run {
                    this@apply.regFrom = this.regFrom
                    this@apply.username = user.loginName
                    this@apply.sid = this.sid
                    this@apply.uid = this.uid
                    this@apply.service = this.service
                    this@apply.ecode = this.ecode
                    this@apply.nickName = this.nickName
                    this@apply.phoneCode = this.phoneCode
                    this@apply.partnerIdentity = this.partnerIdentity
                    this@apply.mobile = this.mobile
                    this@apply.userType = this.userType
                    this@apply.productCount = this.productCount
                    this@apply.email = this.email
                    this@apply.domain = this.domain
                    this@apply.headPic = this.headPic
                    this@apply.timezoneId = this.timezoneId
                    this@apply.dataVersion = this.dataVersion
                    this@apply.tempUnit = this.tempUnit
                    this@apply.snsNickname = this.snsNickname
                    this@apply.extras = this.extras
                    this@apply.developerUid = user.developerUid
                }
            }
        }
    }

}
