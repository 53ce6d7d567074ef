/*
 * Resolves a user agreement link and, when one is found, posts an Orbit side effect asking the
 * screen to show the agreement; the state is left unchanged.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import app.resources2.ResourceIds
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<SollaTraState, InfoEffect>.loadUserAgreementLink(
    userAgreementLink: String?,
    viewModel: SollaTraInfoViewModel,
) {
    // A missing or blank link falls back to the one from the powerbank config
    val link = userAgreementLink?.takeIf { it.isNotBlank() }
        ?: run {
            val pbConfig = viewModel.flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java)
            pbConfig.userAgreementLink
        }

    // If neither the argument nor the config yields a link, no effect is posted and the call
    // returns quietly.
    if (link != null) {
        postSideEffect(InfoEffect.ShowAgreement(link, ResourceIds.userAgreement))
    }
}
