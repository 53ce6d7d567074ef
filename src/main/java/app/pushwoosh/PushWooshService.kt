/*
 * Passes the app's user-session events (push tokens, user id and profile tags) to the Pushwoosh
 * SDK. Most operations first check a remote analytics flag and do nothing when it is off. SDK
 * settings calls run on the main dispatcher, and tag writes run on the injected dispatcher. Every
 * tag goes through setTag, which checks the flag again and logs each SDK result through the
 * service's own scope with the hwid attached.
 */
package app.pushwoosh

import android.content.Intent
import app.common.UserSessionStore
import com.pushwoosh.firebase.PushwooshFcmHelper
import com.pushwoosh.huawei.PushwooshHmsHelper
import com.pushwoosh.inapp.view.config.ModalRichmediaConfig
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaDismissAnimationType
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaPresentAnimationType
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaViewPosition
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaWindowWidth
import com.pushwoosh.richmedia.RichMediaManager
import com.pushwoosh.tags.TagsBundle
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

/**
 * The injected dispatcher is used both for tag work and as the base of the logging scope.
 */
class PushWooshService(
    private val pushWooshFactory: ConfigHolder,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
) : UserSessionStore {

    /**
     * The SupervisorJob keeps one failed logging coroutine from cancelling the others launched
     * from this scope.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    companion object {
        private const val USER_NAME_PUSH_VALUE = "user_name"
        private const val ACCOUNT_ID_PUSH_VALUE = "AccountId"
        private const val PHONE_NUMBER_PUSH_VALUE = "PhoneNumber"
        private const val EMAIL_PUSH_VALUE = "Email"
        private const val COUNTRY_NAME_PUSH_VALUE = "CountryName"
        private const val CITY_NAME_PUSH_VALUE = "CityName"

        private const val SET_USER_NAME_TAG_ACTION = "push_woosh_set_user_name_tag"
        private const val SET_ACCOUNT_ID_TAG_ACTION = "push_woosh_set_account_id_tag"
        private const val SET_EMAIL_TAG_ACTION = "push_woosh_set_email_tag"
        private const val SET_COUNTRY_NAME_TAG_ACTION = "push_woosh_set_country_name_tag"
        private const val SET_CITY_NAME_TAG_ACTION = "push_woosh_set_city_name_tag"
        private const val SET_PHONE_NUMBER_TAG_ACTION = "push_woosh_set_phone_number_tag"
    }

    /**
     * The flag is fetched again on every call, and a null or false value counts as disabled.
     */
    private suspend fun isPushWooshEnabled(): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(AnalyticsConfiguration::class.java)
        return config.pushWooshAnalyticsServiceEnabled == true
    }

    /**
     * Access tokens go to the HMS helper, while saveRefreshToken sends its token to the FCM
     * helper.
     */
    override suspend fun saveToken(token: String) {
        if (!isPushWooshEnabled()) return
        withContext(Dispatchers.Main) {
            PushwooshHmsHelper.onTokenRefresh(token)
        }
    }

    /**
     * When the flag is off, callers get an empty string instead of the SDK's hwid.
     */
    override suspend fun getToken(): String {
        if (!isPushWooshEnabled()) return ""
        return pushWooshFactory.getSettings().hwid
    }

    override suspend fun saveRefreshToken(token: String) {
        if (!isPushWooshEnabled()) return
        withContext(Dispatchers.Main) {
            PushwooshFcmHelper.onTokenRefresh(token)
        }
    }

    /**
     * Tags are written in this order: user name, then phone, then email. Each one checks the flag
     * and skips empty values on its own.
     */
    override suspend fun saveUserName(userName: String) {
        withContext(dispatcher) {
            setUserNameTag(userName)
            setPhoneNumberTag()
            // The value stored under the user id is what goes into the Email tag.
            saveEmail(encryptedSettingsRepository.getUserId())
        }
    }

    override suspend fun saveUserId(userId: String) {
        // Unlike the tag below, setUserId is not gated by the flag, so it runs even when Pushwoosh
        // is disabled.
        withContext(Dispatchers.Main) {
            pushWooshFactory.getSettings().setUserId(userId)
        }

        withContext(dispatcher) {
            if (userId.isNotEmpty()) setTag(ACCOUNT_ID_PUSH_VALUE, userId, SET_ACCOUNT_ID_TAG_ACTION)
        }
    }

    override fun parseDeepLink(intent: Intent?): String {
        // A null intent, missing extras or a missing key all give an empty string.
        return intent?.extras?.getString("PUSH_RECEIVE_EVENT").orEmpty()
    }

    /**
     * Only when the flag is on, this sets a default modal rich-media style (bottom position, full
     * width, slide animations of 300 ms, no swipe gestures) and then registers for pushes.
     */
    override suspend fun logout() {
        if (!isPushWooshEnabled()) return
        withContext(Dispatchers.Main) {
            RichMediaManager.setDefaultRichMediaConfig(
                ModalRichmediaConfig()
                    .setViewPosition(ModalRichMediaViewPosition.BOTTOM)
                    .setPresentAnimationType(ModalRichMediaPresentAnimationType.SLIDE_UP)
                    .setDismissAnimationType(ModalRichMediaDismissAnimationType.SLIDE_DOWN)
                    .setSwipeGestures(emptySet())
                    .setWindowWidth(ModalRichMediaWindowWidth.FULL_SCREEN)
                    .setStatusBarCovered(false)
                    .setAnimationDuration(300)
            )
            pushWooshFactory.getSettings().registerForPushNotifications()
        }
    }

    override suspend fun clearUserData() {
        // The user id is replaced with the current hwid. If the flag is off, getToken gives "",
        // setUserId receives "" and no AccountId tag is written.
        val recentToken = getToken()
        saveUserId(recentToken)
    }

    override suspend fun saveEmail(email: String) {
        withContext(dispatcher) {
            if (email.isNotEmpty()) setTag(EMAIL_PUSH_VALUE, email, SET_EMAIL_TAG_ACTION)
        }
    }

    /**
     * The two tags are independent, so an empty country code with a non-empty city writes only
     * CityName.
     */
    override suspend fun saveCity(countryCode: String, cityNameEng: String) {
        withContext(dispatcher) {
            if (countryCode.isNotEmpty()) setTag(COUNTRY_NAME_PUSH_VALUE, countryCode, SET_COUNTRY_NAME_TAG_ACTION)
            if (cityNameEng.isNotEmpty()) setTag(CITY_NAME_PUSH_VALUE, cityNameEng, SET_CITY_NAME_TAG_ACTION)
        }
    }

    private suspend fun setUserNameTag(userName: String) {
        withContext(dispatcher) {
            if (userName.isNotEmpty()) setTag(USER_NAME_PUSH_VALUE, userName, SET_USER_NAME_TAG_ACTION)
        }
    }

    private suspend fun setPhoneNumberTag() {
        // Every non-digit is removed from the getLocale value, so "ab-12 3" becomes "123". A value
        // with no digits writes no tag.
        val phoneNumber = encryptedSettingsRepository.getLocale().replace("[^0-9]".toRegex(), "")
        if (phoneNumber.isEmpty()) return
        setTag(PHONE_NUMBER_PUSH_VALUE, phoneNumber, SET_PHONE_NUMBER_TAG_ACTION)
    }

    private suspend fun setTag(
        tagName: String,
        value: String,
        action: String,
    ) {
        // Checked per tag, so a flag change partway through saveUserName can leave some tags
        // written and others not.
        if (!isPushWooshEnabled()) return
        try {
            // setTags reports its result through a callback. Only exceptions thrown synchronously
            // by this call reach the catch below.
            pushWooshFactory.getSettings().setTags(TagsBundle.Builder().putString(tagName, value).build()) { result ->
                // The callback is not a coroutine, so the result is logged from the service's own scope.
                scope.launch {
                    val loggable =
                        when {
                            // A failure without an exception message is logged with the text
                            // "error".
                            !result.isSuccess -> logger.createErrorLog("Get error after set tag $tagName to PushWoosh", result.exception?.message ?: "error")
                            else -> logger.createInfoLog("Get success after set tag $tagName to PushWoosh")
                        }
                    sendLogEvent(loggable, action, value)
                }
            }
        } catch (e: Exception) {
            // Synchronous failures are logged right away in the caller's coroutine instead of
            // through the scope.
            val loggable = logger.createErrorLog("Get exception after set tag $tagName to PushWoosh", e)
            sendLogEvent(loggable, action, value)
        }
    }

    private suspend fun sendLogEvent(
        logger: Loggable,
        action: String,
        pushWooshValue: String,
    ) {
        // getToken adds one more flag lookup here, so the hwid field is empty when the flag is
        // off.
        val userId = encryptedSettingsRepository.getAppsFlyerUid()
        logger
            .withType("PushWoosh")
            .withAction(action)
            .withField("pushWooshValue", pushWooshValue)
            .withField("user_id", userId)
            .withField("hwid", getToken())
            .send()
    }
}
