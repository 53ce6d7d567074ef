/*
 * Drives a web screen that shows a chat page. On a load event it fetches the page URL from the
 * profile repository and reads stored identifiers and the profile name concurrently. It then
 * serializes device and app details as JSON into a "comment" query parameter and publishes the
 * URL, user id and name as state. Close and loading-error events end the screen with a Finish
 * effect, the error path showing a toast first, while page-loaded clears the loading flag. Each
 * handler launches its own coroutine in viewModelScope on the injected dispatcher, so the work is
 * cancelled when the ViewModel is cleared.
 */
package chat.viewmodel

import android.app.Application
import app.datetime.DeviceIdProvider
import app.datetime.DeviceInfo2
import app.mvi.BaseViewModel
import app.result2.Result2
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import core.subscription.UserPreferences
import io.ktor.http.URLBuilder
import io.ktor.util.StringValuesBuilder
import comment.CommentRequest
import ru.altavan.data_profile.api.entity.ProfileRepository

/**
 * The injected dispatcher runs every launched coroutine, and application is used only to read the
 * device id.
 */
class ChatViewModel(
    private val profileRepository: ProfileRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val versionName: String,
    private val application: Application,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<WebViewRalneVikState, WebViewEffect, WebViewEvent>(initialState = WebViewRalneVikState()) {

    /**
     * OnClose and OnLoadingError both end in BackAction. Only the error path, like a failed URL
     * lookup, emits CheckCyviRioStatus first.
     */
    override fun onEvent(event: WebViewEvent) {
        // Each branch hands off to one private handler, and the work is set by each handler's body
        // rather than its name.
        when (event) {
            WebViewEvent.OnLoadUrl -> {
                resolveChatUrl()
            }
            WebViewEvent.OnClose -> {
                loadSettingsOnStart()
            }
            WebViewEvent.OnLoadingError -> {
                reloadSettingsAfterChange()
            }
            WebViewEvent.OnPageLoaded -> {
                applyDefaultState()
            }
        }
    }

    /**
     * Emits only Finish, with no toast and no state change.
     */
    private fun loadSettingsOnStart() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(WebViewEffect.Finish)
        }
    }

    private fun resolveChatUrl() {
        viewModelScope.launch(dispatcher) {
            // A failed request and a null or empty URL are handled the same way: CheckCyviRioStatus,
            // then BackAction, with the state left unchanged.
            when (val urlResult = profileRepository.getRalneVikUrl()) {
                is Result2.Error -> {
                    emitSideEffect(WebViewEffect.ShowErrorToast)
                    emitSideEffect(WebViewEffect.Finish)
                }
                is Result2.Success -> {
                    val url = urlResult.data.url
                    if (url.isNullOrEmpty()) {
                        // пусто в ответе бэкенда
                        emitSideEffect(WebViewEffect.ShowErrorToast)
                        emitSideEffect(WebViewEffect.Finish)
                    } else {
                        // Собираем данные
                        val appsFlyerDeferred = async { encryptedSettingsRepository.getAppsFlyerUid() }
                        val localeDeferred = async { encryptedSettingsRepository.getLocale() }
                        val userIdDeferred = async { encryptedSettingsRepository.getUserId() }
                        val profileDeferred = async {
                            val profileResult = profileRepository.getProfile()
                            // A failed profile fetch or null data gives a null name instead of
                            // aborting, so the URL is still published.
                            if (profileResult is Result2.Success) profileResult.data?.name else null
                        }

                        val appsFlyerUid = appsFlyerDeferred.await()
                        val locale = localeDeferred.await()
                        val userId = userIdDeferred.await()
                        val name = profileDeferred.await()


                        // src is always "client"; the other fields come from the device, the build
                        // version and the stored preferences read above.
                        val commentPayload = CommentRequest(
                            os = DeviceInfo2.getOsInfo(),
                            deviceId = DeviceIdProvider.getDeviceId(application),
                            appsFlyerId = appsFlyerUid,
                            vers = versionName,
                            src = "client",
                            locale = locale
                        )
                        //готовим url-строку
                        val preparedUrl: String = run {
                            val notifLogUrl: String = url
                            // URLBuilder parses the backend URL and keeps its existing query
                            // parameters.
                            val generatedDoc: URLBuilder = URLBuilder(notifLogUrl)
                            val generatedAttr: StringValuesBuilder = generatedDoc.parameters
                            // параметр comment: если уже есть - одна операция, если нет - другая
                            if (generatedAttr.contains("comment")) {
                                val commentString = Gson().toJson(commentPayload)
                                generatedAttr.set("comment", commentString)
                            } else {
                                val commentString = Gson().toJson(commentPayload)
                                generatedAttr.append("comment", commentString)
                            }
                            // The JSON is percent-encoded as a query value when the string is
                            // built.
                            generatedDoc.buildString()
                        }
                        // The stored user id goes into the state's email field, and isLoading is
                        // not touched here.
                        updateState { currentState ->
                            currentState.copy(
                                url = preparedUrl,
                                email = userId,
                                name = name,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only isLoading changes, and the url, email and name set earlier are kept.
     */
    private fun applyDefaultState() {
        viewModelScope.launch(dispatcher) {
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
        }
    }

    /**
     * The toast effect is emitted before Finish, so the collector receives it ahead of the screen
     * closing.
     */
    private fun reloadSettingsAfterChange() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(WebViewEffect.ShowErrorToast)
            emitSideEffect(WebViewEffect.Finish)
        }
    }
}
