/*
 * Renders the legal caption under a tariff offer, chosen by subscription tier, and turns linked
 * phrases inside it into click events. For BOOST and MTS_PRIME, a builder helper finds each link
 * phrase inside the full localized sentence, underlines its first match and attaches a string
 * annotation over the same range. The click handler then reads the annotations at the tapped
 * character offset and forwards a TariffOfferEvent to onEvent. PLUS shows plain text with no
 * links, and any other tier, including null, draws nothing.
 */
package velvaZo.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.subscription.presentation2.TariffOfferEvent
import app.subscription4.SubscriptionTier

@Composable
fun legalText(type: SubscriptionTier?, isActive: Boolean, onEvent: (TariffOfferEvent) -> Unit) {
    // A null type falls into the else branch, so the composable emits nothing and takes no space.
    when(type){
        SubscriptionTier.BOOST -> {
            val boostLegals = getBoostLegals()
            // The click lambda receives the character offset of the tap; querying the range it..it
            // returns annotations covering that character, and only the first one's tag,
            // "boostTag" or "policyTag", is sent. Taps on unlinked text find none and send
            // nothing.
            ClickableText(
                text = boostLegals,
                style = DesignSystem.typography.caption
                        .copy(
                        color = DesignSystem.colors.text.secondary,
                        textAlign = TextAlign.Center
                ),
                onClick = {
                    boostLegals.getStringAnnotations(it, it).firstOrNull()?.tag?.let { tag ->
                        onEvent(TariffOfferEvent.OnBoostLegalClick(tag = tag))
                    }
                }
            )
        }
        // Newlines in the resource are removed rather than replaced by spaces, so words on either
        // side of a break run together; filling the width lets the centering apply across the
        // whole row.
        SubscriptionTier.PLUS -> Text(
            text = stringResource(ResourceIds.tariffs_spec_offer_plus_legal).replace("\n", ""),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.caption
        )
        
        // Unlike the BOOST branch, each known tag is checked on its own, so a tap on a range
        // carrying both annotations would send both events, while annotations with any other tag
        // are ignored.
        SubscriptionTier.MTS_PRIME -> {
            val primeLegals = getPrimeLegals(isActive)
            ClickableText(
                text = primeLegals,
                onClick = {
                    if (primeLegals.getStringAnnotations("mtsCashbackTag", it, it).firstOrNull() != null) {
                        onEvent(TariffOfferEvent.OnMtsCashbackLegalClick)
                    }
                    if (primeLegals.getStringAnnotations("brabeRoTag", it, it).firstOrNull() != null) {
                        onEvent(TariffOfferEvent.OnBrabeRoLegalClick)
                    }
                },
                style = DesignSystem.typography.caption
                        .copy(
                        color = DesignSystem.colors.text.secondary,
                        textAlign = TextAlign.Center
                )
            )
        }
        
        else -> {
            /** ignore */
        }
    }
}

@Composable
private fun getBoostLegals(): AnnotatedString {

    val textBuilder = AnnotatedString.Builder()
    val fullString = stringResource(ResourceIds.tariffs_spec_offer_boost_legal)
    val boostTag = stringResource(ResourceIds.tariffs_spec_offer_boost_link)
    val policyTag = stringResource(ResourceIds.privacy_policy_link)
    // indexOf finds only the first occurrence and returns -1 when the phrase is absent, making the
    // derived end meaningless, so spans are added below only when the position is not -1. Example:
    // in "Read the terms" with phrase "terms", pos is 9 and the exclusive end is 14.
    val boostTagPos = fullString.indexOf(boostTag)
    val boostTagEnd = boostTagPos + boostTag.length
    val policyTextPos = fullString.indexOf(policyTag)
    val policyTextEnd = policyTextPos + policyTag.length
    // The full text is appended first because the styles and annotations added next index into it.
    textBuilder.append(fullString)
    if(boostTagPos != -1) {
        val boostTagTextStyle = DesignSystem.typography.caption
                .copy(
                color = DesignSystem.colors.text.secondary,
                textDecoration = TextDecoration.Underline
        ).toSpanStyle()
        textBuilder.addStyle(boostTagTextStyle, boostTagPos, boostTagEnd)
        // The annotation's tag, not its item, is what legalText reads and forwards.
        textBuilder.addStringAnnotation("boostTag", boostTag, boostTagPos, boostTagEnd)
    }
    if(policyTextPos!= -1) {
        val policyTagTextStyle = DesignSystem.typography.caption
                .copy(
                color = DesignSystem.colors.text.secondary,
                textDecoration = TextDecoration.Underline
        ).toSpanStyle()
        textBuilder.addStyle(policyTagTextStyle, policyTextPos, policyTextEnd)
        textBuilder.addStringAnnotation("policyTag", policyTag, policyTextPos, policyTextEnd)
    }
    return textBuilder.toAnnotatedString()
}

@Composable
private fun getPrimeLegals(isActive : Boolean): AnnotatedString {

    val textBuilder = AnnotatedString.Builder()
    // isActive only picks which sentence is shown; the link phrases are then searched for in
    // whichever one was chosen.
    val fullString = if(isActive) {
        stringResource(ResourceIds.tariffs_spec_offer_prime_legal_active)
    } else {
        stringResource(ResourceIds.tariffs_spec_offer_prime_legal_inactive)
    }
    val premiumTag = stringResource(ResourceIds.prime_premium_link)
    val premiumTagPos = fullString.indexOf(premiumTag)
    val premiumTagEnd = premiumTagPos + premiumTag.length

    val cashBackTag = stringResource(ResourceIds.prime_cashback_link)
    val cashBackPos = fullString.indexOf(cashBackTag)
    val cashBackEnd = cashBackPos + cashBackTag.length
    textBuilder.append(fullString)
    if(premiumTagPos != -1) {
        // Prime links use the accent color, while Boost links keep the secondary color and stand
        // out only by their underline.
        val premiumTagStyle = DesignSystem.typography.caption
                .copy(
                color = DesignSystem.colors.text.accent,
                textDecoration = TextDecoration.Underline
        ).toSpanStyle()
        textBuilder.addStyle(premiumTagStyle, premiumTagPos, premiumTagEnd)
        // The premium phrase carries "brabeRoTag", which legalText maps to OnBrabeRoLegalClick;
        // these tag strings must match the checks there exactly.
        textBuilder.addStringAnnotation("brabeRoTag", premiumTag, premiumTagPos, premiumTagEnd)
    }
    if(cashBackPos != -1) {
        val cashBackTagStyle = DesignSystem.typography.caption
                .copy(
                color = DesignSystem.colors.text.accent,
                textDecoration = TextDecoration.Underline
        ).toSpanStyle()
        textBuilder.addStyle(cashBackTagStyle, cashBackPos, cashBackEnd)
        textBuilder.addStringAnnotation("mtsCashbackTag", cashBackTag, cashBackPos, cashBackEnd)
    }
    return textBuilder.toAnnotatedString()
}
