/*
 * Turns screen events into one-shot side effects: back navigation, or an SMS request whose text
 * and recipient come from the identifier, the current time and a remote flag configuration. The
 * initial state holds the identifier with a leading "s." or "S." removed. Start and stop clicks
 * run identical coroutines, so both emit the same kind of SMS effect.
 */
package app.offline

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.resources2.ResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.OfflineModeConfig

class SubscriptionState(
    private val application: Application,
    private val identifier: String,
    private val flagrConfigRepository: FlagrConfigRepository
) : BaseViewModel<OfflineModeDetailState, OfflineModeDetailSideEffect, OfflineModeDetailEvent>(OfflineModeDetailState(stripPrefix(identifier))) {

    private fun sendDefaultAction() {
        viewModelScope.launch {
            emitSideEffect(OfflineModeDetailSideEffect.OnBack)
        }
    }

    private fun requestOfflineConfig() {
        viewModelScope.launch {
            val formattedTitle = formatTitle(identifier, application)
            val offlineModeConfig = flagrConfigRepository.getFlagrConfig(OfflineModeConfig::class.java)
            val phone = offlineModeConfig.phone ?: ""
            emitSideEffect(OfflineModeDetailSideEffect.OnSendSms(formattedTitle, phone))
        }
    }

    /**
     * Each branch launches its own coroutine in viewModelScope, so this returns before any effect
     * is emitted.
     */
    override fun handleEvent(event: OfflineModeDetailEvent) {
        when (event) {
            OfflineModeDetailEvent.OnBackPressed -> sendDefaultAction()
            OfflineModeDetailEvent.OnStartClicked -> reloadOfflineConfig()
            OfflineModeDetailEvent.OnStopClicked -> requestOfflineConfig()
        }
    }

    private fun reloadOfflineConfig() {
        viewModelScope.launch {
            val formattedTitle = formatTitle(identifier, application)
            val offlineModeConfig = flagrConfigRepository.getFlagrConfig(OfflineModeConfig::class.java)
            // A config without a phone still yields an SMS effect, with an empty recipient.
            val phone = offlineModeConfig.phone ?: ""
            emitSideEffect(OfflineModeDetailSideEffect.OnSendSms(formattedTitle, phone))
        }
    }

    private companion object {
        // Builds the message text from the identifier (without its first two characters) and the current time
        private fun formatTitle(identifier: String, context: Context): String {
            // Unlike stripPrefix, this drops any two leading characters: "AB123" gives "123" here
            // but stays "AB123" in the state, while a value of length two or less is kept whole.
            val shortIdentifier = if (identifier.length > 2) identifier.substring(2) else identifier
            return context.getString(ResourceIds.offlineModeSmsText, shortIdentifier, createDateFormat().format(Date()))
        }

        private fun stripPrefix(rawValue: String): String {
            // Only these two spellings are removed, so "s.12" becomes "12" and "x.12" is left as
            // is.
            return if (rawValue.startsWith("s.") || rawValue.startsWith("S.")) {
                rawValue.substring(2)
            } else {
                rawValue
            }
        }

        fun createDateFormat(): SimpleDateFormat {
            // X prints the default zone's offset, so 14:05 on 3 July in UTC+3 gives "14:05 03.07
            // (UTC+03)", and a zero offset prints Z.
            return SimpleDateFormat("HH:mm dd.MM '(UTC'X')'", Locale.getDefault())
        }
    }
}
