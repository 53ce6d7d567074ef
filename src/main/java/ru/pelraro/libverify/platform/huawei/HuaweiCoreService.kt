/*
 * Implements the Huawei side of the platform core service: it checks whether Huawei Mobile
 * Services can be used, reads and caches the advertising id, and turns SMS retriever intent extras
 * into a result object. Logging, the internal factory and the SMS retriever handler live as shared
 * fields on PlatformRegistry, which the setters write and getLog reads. The manager, id provider,
 * utils and JWS collaborators are also taken from the registry, once, when the instance is built.
 */
package ru.pelraro.libverify.platform.huawei

import android.content.Context
import android.os.Bundle

import a10.ValueDecoder

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.support.api.client.Status

import java.io.IOException

import m00.InternalFactory
import m00.PlatformLog
import m00.ServiceType
import m00.SmsRetrieveHandler
import m00.SmsRetrieverResult

import ru.pelraro.libverify.platform.core.PlatformCoreService

import s00.IDv2ProviderService

import t00.PlatformRegistry

import u00.AdvertisingIdState
import u00.JwsService

import v00.IDv2ProviderServiceImpl
import v00.IdProviderService

import w00.SmsRetrieverPlatformManager

import x00.PlatformUtils

import z00.PlatformSettings

class HuaweiCoreService : PlatformCoreService {
    companion object LogProvider {

        const val SENDER_ID = "NzM2NDMwMDc5MjQ0NjY0MDAw"

        /**
         * Falls back to the registry's default log when none has been set, so callers get a logger
         * even after setLog(null).
         */
        @JvmStatic
        fun getLog(): PlatformLog {
            return PlatformRegistry.log ?: PlatformRegistry.defaultLog
        }
    }

    override val serviceType: ServiceType = ServiceType.Huawei

    /**
     * Evaluated once during construction, so the property keeps the value the registry gave at
     * that moment.
     */
    override val smsRetrieverPlatformManager: SmsRetrieverPlatformManager =
        PlatformRegistry.smsRetrieverPlatformManager().value

    override val idProviderService: IdProviderService = PlatformRegistry.idProviderService().value

    /**
     * With no backing field, the sender id is decoded again on every read.
     */
    override val pushSenderId: String
        /**
         * Returns the push sender ID decoded from [SENDER_ID]
         */
        get() = ValueDecoder.decode(SENDER_ID)
    override val utils: PlatformUtils = PlatformRegistry.utils().value
    override val jwsService: JwsService = PlatformRegistry.jwsService().value

    /**
     * Writes the shared registry field, so the change is seen by every caller of getLog.
     */
    override fun setLog(log: PlatformLog?) {
        PlatformRegistry.log = log
    }

    override fun setInternalFactory(internalFactory: InternalFactory?) {
        PlatformRegistry.internalFactory = internalFactory
    }

    override fun setSmsRetrieverService(smsRetrieverService: SmsRetrieveHandler?) {
        PlatformRegistry.smsRetrieverService = smsRetrieverService
    }

    /**
     * Only result codes 1, 3 and 9 count as unavailable and trigger the callback. Any other code,
     * for example 2, returns true without a callback.
     */
    override fun isServiceAvailable(context: Context, callback: ((String) -> Unit)?): Boolean {
        val log = getLog()
        val api = HuaweiApiAvailability.getInstance()
        val resultCode = api.isHuaweiMobileServicesAvailable(context)
        val apiError = api.getErrorString(resultCode)
        log.debug("HuaweiHelper", "play service check result: $apiError")
        // These result codes mark Huawei Mobile Services as unusable; report them to the callback
        val serviceUnavailable =
            resultCode == 1 ||
            resultCode == 3 ||
            resultCode == 9
        if (serviceUnavailable) {
            callback?.invoke(apiError)
        }
        return !serviceUnavailable
    }

    override fun obtainAdvertisingId(context: Context, settings: PlatformSettings): String? {
        // When the shared flag is set, returns null at once, without logging or querying the
        // service.
        if (AdvertisingIdState.disabled.get()) {
            return null
        }
        val log = getLog()
        log.debug("HuaweiAdvertisingHelper", "getAdvertisingId - query android id")
        var advertisingId: String? = null
        var error: Exception? = null
        var message = "getAdvertisingId - unknown error"
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingId = when {
                // If tracking is allowed but the id is empty, the id cached in settings is
                // returned instead. A non-empty id is committed to settings before it is returned,
                // so a later empty read can reuse it.
                !adInfo.isLimitAdTrackingEnabled -> {
                    if (adInfo.id.isNullOrEmpty()) {
                        settings.getString("instance_advertising_id")
                    } else {
                        val id = adInfo.id
                        settings.putString("instance_advertising_id", id).commit()
                        adInfo.id
                    }
                }
                else -> {
                    // When tracking is limited, null is returned without consulting the cached id.
                    log.warn(
                        "HuaweiAdvertisingHelper",
                        "getAdvertisingId - Huawei Mobile AdvertisingId usage blocked by a user"
                    )
                    null
                }
            }
        } catch (e: IOException) {
            error = e
            message = "getAdvertisingId - Unrecoverable error connecting to Huawei services (e.g., the old version of the service doesn't support getting AdvertisingId)"
            advertisingId = null
        } catch (e: Exception) {
            error = e
        }
        if (error != null) {
            log.error("HuaweiAdvertisingHelper", message, error)
        }
        return advertisingId
    }

    override fun getIDv2ProviderService(context: Context): IDv2ProviderService {
        // Passes the raw registry log, which may be null, rather than the getLog fallback.
        return IDv2ProviderServiceImpl(context, PlatformRegistry.log)
    }

    override fun smsRetrieverService(extras: Bundle): SmsRetrieverResult? {
        val status = extras.get("com.huawei.hms.auth.api.phone.EXTRA_STATUS") as Status?
            ?: return null
        var message = ""
        val statusCode: Int
        // A non-zero status is passed through unchanged with an empty message. For example, status
        // 7 gives a result of (7, "").
        if (status.statusCode == 0) {
            val sms = extras.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")
            if (sms.isNullOrEmpty()) {
                // A successful status without a message body is reported as an error
                statusCode = 13
            } else {
                statusCode = status.statusCode
                message = sms
            }
        } else {
            statusCode = status.statusCode
        }
        return SmsRetrieverResult(statusCode, message)
    }
}
