/*
 * Turns LicenseBusiness's callback-based requests for a license quantity and a brand contact into
 * suspend functions. Each call registers a cancellation handler that calls cancelAll on the
 * repository, then passes a listener that holds the continuation. The listener resumes the
 * continuation with the returned bean, or throws a BusinessException built from the response's
 * error code and message. Both functions share one repository, and onDestroy forwards teardown to
 * it.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.state.bean.BrandContactBean
import com.tuya.hotel.room.state.bean.LicenseBean
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RoomInfoModel(context: Context) : BaseModel(context) {

    /**
     * One instance serves both fetches, both cancellation handlers and onDestroy.
     */
    private val repository = LicenseBusiness()

    /**
     * Fallback message used only by LicenseCallback, when the bean and the response's errorMsg are
     * both null.
     */
    private val nullDataMessage = "data is null"

    suspend fun fetchLicense(packageCode: String, houseCode: String): LicenseBean {
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                // On cancellation this calls cancelAll, not a cancel for this one request.
                repository.cancelAll()
            }

            // The model is passed so the listener can read nullDataMessage. packageCode and
            // houseCode are passed to the listener as well.
            repository.getAssetsQuantity(packageCode, houseCode, LicenseCallback(cancellableContinuation, this@RoomInfoModel, packageCode, houseCode))
        }
    }

    /**
     * Maps the license listener onto a LicenseBean continuation, resuming it once per callback.
     */
    class LicenseCallback(
        private val continuation: CancellableContinuation<LicenseBean>,
        private val model: RoomInfoModel,
        private val packageCode: String,
        private val houseCode: String) : Business.ResultListener<LicenseBean> {

        override fun onFailure(bizResponseObj: BusinessResponse?, bizObj: LicenseBean?, apiName: String?) {
            handleFailure(bizResponseObj, bizObj, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, licenseBean: LicenseBean?, apiName: String?) {
            handleResponse(bizResponseObj, licenseBean, apiName)
        }

        fun handleResponse(
            bizResponseObj: BusinessResponse?,
            licenseBean: LicenseBean?,
            apiName: String?
        ) {
            // Any non-null bean counts as success, and the response object is not checked. A null
            // bean with no response object throws BusinessException("", "data is null").
            if (licenseBean != null) {
                continuation.resume(licenseBean)
            } else {
                val code = bizResponseObj?.errorCode ?: ""
                val error = bizResponseObj?.errorMsg ?: model.nullDataMessage
                continuation.resumeWithException(BusinessException(code, error))
            }
        }

        fun handleFailure(
            bizResponseObj: BusinessResponse?,
            licenseBean: LicenseBean?,
            apiName: String?
        ) {
            // Failure always throws, using empty strings when the response or its fields are
            // missing.
            val code = bizResponseObj?.errorCode ?: ""
            val error = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, error))
        }
    }


    /**
     * Takes no arguments and suspends until BrandContactCallback resumes it, or until cancellation
     * calls cancelAll.
     */
    suspend fun fetchBrandContact(): BrandContactBean {
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                repository.cancelAll()
            }

            repository.getBrandContact(BrandContactCallback(cancellableContinuation))
        }
    }

    /**
     * Same bridging as LicenseCallback, but with no model reference, so nullDataMessage is not
     * available here.
     */
    class BrandContactCallback(private val continuation: CancellableContinuation<BrandContactBean>) : Business.ResultListener<BrandContactBean> {

        override fun onFailure(bizResponseObj: BusinessResponse?, bizObj: BrandContactBean?, apiName: String?) {
            handleFailure(bizResponseObj, bizObj, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, brandContactBean: BrandContactBean?, apiName: String?) {
            handleResponse(bizResponseObj, brandContactBean, apiName)
        }

        fun handleResponse(
            bizResponseObj: BusinessResponse?,
            brandContactBean: BrandContactBean?,
            apiName: String?
        ) {
            // A null bean falls back to an empty message rather than nullDataMessage. With no
            // response object, this throws BusinessException("", "").
            if (brandContactBean != null) {
                continuation.resume(brandContactBean)
            } else {
                val code = bizResponseObj?.errorCode ?: ""
                val error = bizResponseObj?.errorMsg ?: ""
                continuation.resumeWithException(BusinessException(code, error))
            }
        }

        fun handleFailure(
            bizResponseObj: BusinessResponse?,
            brandContactBean: BrandContactBean?,
            apiName: String?
        ) {
            val code = bizResponseObj?.errorCode ?: ""
            val error = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, error))
        }
    }

    /**
     * Forwards teardown to the shared repository.
     */
    override fun onDestroy() {
        repository.onDestroy()
    }
}
