/*
 * Shows the referral sheet from the view model's state, sends UI events back to the view model,
 * and turns its one-off side effects into Android actions on the hosting bottom sheet. These
 * actions are copying text with a toast, closing the sheet, sharing a plain-text invitation, and
 * opening the terms page through the injected web navigator. The sheet must be attached, because
 * requireContext and requireActivity throw otherwise.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

import org.koin.compose.koinInject

import app.resources2.MipmapIds
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast

import navigation.web.WebNavigator

@Composable
fun ObroVik(
    sheet: ReferralBottomSheet,
    viewModel: ObroVikViewModel,
    webViewRouter: WebNavigator = koinInject()
) {
    // Delegated read, so this composable recomposes whenever the view model publishes a new state.
    val state by viewModel.collectAsState()

    ObroVikView(state = state) {
        viewModel.onEvent(it)
    }


    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is ReferralSideEffect.CopyToClipboard -> runCatching {
                // Any exception in this block, such as requireContext on a detached sheet, is
                // caught and dropped, so the toast only appears after the clip has been set.
                val clipboard = sheet.requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // The label is left empty; only the text matters to whatever pastes it.
                val clip = ClipData.newPlainText("", sideEffect.text)
                clipboard.setPrimaryClip(clip)

                val idString = sheet.getString(ResourceIds.copiedToClipboard)

                sheet.createFragmentToast(ToastMessage.Grey(idString), 40f)
            }

            ReferralSideEffect.Finish -> {
                sheet.collapseAndClose()
            }

            is ReferralSideEffect.ShowShare -> {
                runCatching {
                    val intent = Intent(Intent.ACTION_SEND)

                    // The friend's trip count both selects the plural form and fills that form's
                    // placeholder.
                    val addition = sheet.resources.getQuantityString(
                        MipmapIds.trips,
                        sideEffect.numberOfTripsForFriend,
                        sideEffect.numberOfTripsForFriend
                    )

                    // Both templates take the same four arguments in the same order: bonuses,
                    // trips phrase, promo, url.
                    val body = if (sideEffect.isUrent) {
                        sheet.getString(
                            ResourceIds.referralShareTextUrent,
                            sideEffect.bonuses,
                            addition,
                            sideEffect.promo,
                            sideEffect.url
                        )
                    } else {
                        sheet.getString(
                            ResourceIds.referralShareText,
                            sideEffect.bonuses,
                            addition,
                            sideEffect.promo,
                            sideEffect.url
                        )
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, body)
                    intent.type = "text/plain"

                    // If no activity handles ACTION_SEND, the thrown exception is swallowed by the
                    // surrounding runCatching.
                    sheet.startActivity(intent)

                }
            }

            is ReferralSideEffect.ShowTermsAndRules -> {
                // The page opens through the activity's fragment manager, with a title taken from
                // resources.
                webViewRouter.openWebPage(
                    fragmentManager = sheet.requireActivity().supportFragmentManager,
                    url = sideEffect.url,
                    title = sheet.getString(ResourceIds.termsAndRulesTitle)
                )
            }
        }
    }

}
