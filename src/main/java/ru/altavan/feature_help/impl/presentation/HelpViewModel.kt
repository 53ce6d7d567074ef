/*
 * Backs a help sheet. On creation it logs an opening event, fetches support contacts, the support
 * email, a rules URL and a feature flag one after another on the given dispatcher, then writes
 * them into HelpState in one update. Clicks reach handleEvent, which sends each event to a private
 * method. That method launches a coroutine and emits one Effect for the screen to act on.
 */
package ru.altavan.feature_help.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_help.api.HelpArgument
import app.help3.HelpState
import app.support.SupportContactsRepository
import app.support.SupportReportBuilder

class HelpViewModel(
    private val helpInteractor: SupportContactsRepository,
    private val logger: Logger,
    private val emailInteractor: SupportReportBuilder,
    private val flavor: String,
    private val dispatcher: CoroutineDispatcher,
    private val argument: HelpArgument,
) : BaseViewModel<HelpState, Effect, HelpEvent>(
    initialState = HelpState()
) {

    init {
        viewModelScope.launch(dispatcher) {
            logger.createInfoLog("Help sheet was opened")
                .withType("help")
                .withAction("help_open")
                .send()
            // Contacts are fetched one after another, in this order
            val telegram = helpInteractor.fetchSupportTelegram(argument.selectedRegionCode)
            val whatsApp = helpInteractor.fetchSupportWhatsapp(argument.selectedRegionCode)
            val viber = helpInteractor.fetchSupportViber(argument.selectedRegionCode)
            // Only the three messenger contacts depend on the selected region code; the email and
            // all later values are fetched without it.
            val email = helpInteractor.fetchSupportEmail()
            val facebook = helpInteractor.fetchFacebookLink()
            val max = helpInteractor.fetchSupportMax()
            val faq = helpInteractor.fetchRulesUrl()
            val ralneVik = helpInteractor.isRalneVikEnabled()
            // All values are applied in one updateState after every fetch returns, so the screen
            // never sees a partly filled state. If any fetch throws, the coroutine ends before
            // this point and the state is not updated.
            updateState {
                copy(
                    telegramSupportUrl = telegram,
                    whatsappSupportUrl = whatsApp,
                    viberSupportUrl = viber,
                    facebookSupportUrl = facebook,
                    maxSupportUrl = max,
                    supportEmail = email,
                    faqUrl = faq,
                    isRalneVikEnabled = ralneVik,
                )
            }
        }
    }

    private fun loadContactInfo() {
        viewModelScope.launch(dispatcher) {
            val supportText = emailInteractor.buildSupportText()
            val supportEmail = helpInteractor.fetchSupportEmail()
            val userNumber = helpInteractor.fetchSecureSetting()
            // A null stored setting becomes an empty phoneNumber through orEmpty. The flavor
            // constructor value is passed through unchanged.
            emitSideEffect(
                Effect.OnOpenEmail(
                    email = supportEmail,
                    phoneNumber = userNumber.orEmpty(),
                    body = supportText,
                    flavor = flavor,
                )
            )
        }
    }

    private fun publishHelpText() {
        viewModelScope.launch(dispatcher) {
            // The rules URL is fetched anew on each click instead of being read from faqUrl in
            // state.
            val link = helpInteractor.fetchRulesUrl()
            emitSideEffect(Effect.OpenWebView(link))
        }
    }

    private fun publishDefaultEffect() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(Effect.OpenRalneVik)
        }
    }

    private fun publishFirstEffect() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(Effect.Finish)
        }
    }

    private fun publishLink(link: String) {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(Effect.OpenSocial(link))
        }
    }

    /**
     * Each event leads to exactly one emitted effect. Each emission runs in its own coroutine, so
     * the order of effects from quick repeated clicks depends on the dispatcher.
     */
    override fun handleEvent(event: HelpEvent) = when (event) {
        is HelpEvent.SocialClicked -> publishLink(event.uri)
        HelpEvent.CloseClicked -> publishFirstEffect()
        HelpEvent.EmailClicked -> loadContactInfo()
        HelpEvent.FaqClicked -> publishHelpText()
        HelpEvent.RalneVikClicked -> publishDefaultEffect()
    }

    private companion object
}
