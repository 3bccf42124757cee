/*
 * Calls HotelAccountBusiness and HotelBusiness directly against HotelCloud and checks what comes
 * back through Business.ResultListener. Each request goes through await, which asserts that no
 * reply arrived during the call and then idles the main looper so the reply is delivered. Signing
 * in takes two requests: one fetches an RSA key and a token, and the second sends the encrypted
 * password hash with that token. The store and role requests need a session saved in the SDK user
 * instance; setUp clears the cloud and the user so every test starts signed out.
 */
package unnamed

import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.common.api.bean.UserRoleBean
import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.hotel.room.login.sdk.bean.RoomUser
import com.tuya.hotel.room.personal.api.bean.HotelUser
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Requests of the account and store business classes reaching the cloud stand-in and back. */
@RunWith(RobolectricTestRunner::class)
class HotelAccountBusinessTest {

    /** What reached a listener: the result on success, or the failure's response. */
    class Reply<T> : Business.ResultListener<T> {
        /**
         * Stays null until onSuccess runs; a null result after await means the request failed or
         * never answered.
         */
        var result: T? = null
        var failure: BusinessResponse? = null
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
            result = bizResult
        }

        /**
         * Keeps only the response, whose errorCode is what the tests compare.
         */
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
            failure = bizResponse
        }
    }

    private fun <T> await(request: (Reply<T>) -> Unit): Reply<T> {
        val reply = Reply<T>()
        request(reply)
        // Both values still null shows the reply is asynchronous, so reading it before idling
        // would find nothing.
        assertNull("replies come on the main looper", reply.result ?: reply.failure)
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    private val account = HotelAccountBusiness()
    private val hotels = HotelBusiness()

    @Before
    fun setUp() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().removeUser()
    }

    /** The two sign-in steps as RoomLoginRepository makes them. */
    private fun signIn(password: String): Reply<RoomUser> {
        // The first step sends only the country code and account, and returns the key parts and
        // the token the second step needs.
        val token = await<TokenBean> { account.login("1", "admin@example.com", it) }.result!!
        // The key is built from the modulus and exponent joined by a newline; encrypt below takes
        // no key, so RSAUtil must hold this one, and the two calls must stay in this order.
        RSAUtil.generateRSAPublicKey("", token.publicKey + "\n" + token.exponent)
        // The password is MD5-hashed and Base64-encoded before it is encrypted.
        val encrypted = RSAUtil.encrypt(MD5Util.md5AsBase64(password))
        return await { account.login("1", "admin@example.com", encrypted, token.token, it) }
    }

    private fun signedIn() {
        val session = signIn("Hotel@2024").result!!.userSessionVO!!
        // Saving the uid and sid gives the later store and role requests a session to go out with.
        TuyaHomeSdk.getUserInstance().saveUser(HotelUser().apply { uid = session.uid; sid = session.sid })
    }

    @Test
    fun signInWithTheRightPasswordOpensASession() {
        val user = signIn("Hotel@2024").result!!
        assertEquals("admin@example.com", user.loginName)
        assertEquals("u-1001", user.userSessionVO!!.uid)

        TuyaHomeSdk.getUserInstance().saveUser(HotelUser().apply { uid = user.userSessionVO!!.uid; sid = user.userSessionVO!!.sid })
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin)
        val info = await<HotelUserInfo> { account.getHotelUserInfo(it) }.result!!
        assertEquals("Harbour View Hotels", info.enterpriseName)
    }

    @Test
    fun signInWithAWrongPasswordFails() {
        // The password differs only in letter case, yet it must fail with USER_PASSWD_WRONG.
        val reply = signIn("hotel@2024")
        assertNull(reply.result)
        assertEquals("USER_PASSWD_WRONG", reply.failure!!.errorCode)
    }

    @Test
    fun storeListNeedsASessionAndMarksTheChosenStore() {
        // Before any session exists, the list is refused with USER_SESSION_INVALID.
        assertEquals("USER_SESSION_INVALID", await<String> { hotels.fetchHotels("", it) }.failure!!.errorCode)

        signedIn()
        // Choosing p-2002 is stored in the cloud, so the next listing marks the second store as
        // last chosen.
        assertEquals(true, await<Boolean> { hotels.chooseHotel("p-2002", it) }.result)
        // The listing arrives as a JSON string and is parsed into StoreBean objects here.
        val stores = JSONObject.parseArray(await<String> { hotels.fetchHotels("", it) }.result, StoreBean::class.java)
        assertEquals(listOf("Harbour View Downtown", "Harbour View Airport"), stores.map { it.hotelName })
        assertEquals(listOf(false, true), stores.map { it.lastChosen })
    }

    @Test
    fun userRolesFollowTheStore() {
        signedIn()
        val roles = await<ArrayList<UserRoleBean>> { hotels.fetchUserRoles("p-2002", it) }.result!!
        assertEquals(listOf("hotel_room_calendar", "hotel_checkin_order_group"), roles.map { it.resourceCode })
        // An unknown project id fails with PROJECT_NOT_EXIST instead of returning an empty list.
        assertEquals("PROJECT_NOT_EXIST", await<ArrayList<UserRoleBean>> { hotels.fetchUserRoles("p-9", it) }.failure!!.errorCode)
    }
}
