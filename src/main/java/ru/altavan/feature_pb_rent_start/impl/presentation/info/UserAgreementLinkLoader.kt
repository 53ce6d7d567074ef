package ru.altavan.feature_pb_rent_start.impl.presentation.info

import app.resources2.ResourceIds
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax as b_2
import org.orbitmvi.orbit.syntax.simple.postSideEffect as d

internal suspend fun b_2<SollaTraState, InfoEffect>.loadUserAgreementLink(
    userAgreementLink: String?,
    viewModel: SollaTraInfoViewModel,
) {
    // A missing or blank link falls back to the one from the powerbank config
    val link = userAgreementLink?.takeIf { it.isNotBlank() }
        ?: run {
            val pbConfig = viewModel.flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java)
            pbConfig.userAgreementLink
        }

    // If the config has no link either, no effect is emitted and the agreement is simply not
    // shown.
    if (link != null) {
        d(InfoEffect.ShowAgreement(link, ResourceIds.userAgreement))
    }
}
