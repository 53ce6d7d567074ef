/*
 * Builds the promo offer model from an offer response by mapping the in-house offer and the
 * Flocktory offer as two optional halves. Each half converts its template and its metric actions
 * through private helpers that parse numeric and boolean fields from text. Numeric fields go
 * through Integer.parseInt, so any non-numeric value there throws NumberFormatException and aborts
 * the whole conversion.
 */
package app.mapping

import java.util.UUID
import offer.model.ExtMetricEvent
import offer.model.MetricAction
import offer.model.MetricData
import offer.model.OfferResponse
import offer.model.OfferTemplate
import offer.model.TemplateData
import promo3.BulletType
import promo3.ButtonType
import promo3.ComponentPosition
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import promo3.MetricEvent
import promo3.PromoOffer
import promo3.PromoOfferBullet
import promo3.PromoOfferFlocktory
import promo3.PromoOfferFlocktoryTemplate
import promo3.PromoOffer2 as PromoOfferInternal
import promo3.PromoOfferTemplate
import promo3.PromoOfferTimer

fun OfferResponse.convertDocument(): PromoOffer {
    // A fresh random UUID is generated on every call, so converting the same response twice yields
    // offers with different internalIds.
    val internal = offerData?.run {
        PromoOfferInternal(
            internalId = UUID.randomUUID().toString(),
            template = this.template.convertMetadata(),
            metricData = this.metricData.convertLinkSet(),
            extMetricData = this.extMetricData.convertLink()
        )
    }
    val commercial = flocktory?.run {
        PromoOfferFlocktory(
            template = this.template.convertPage(),
            metricData = this.metricData.convertLinkSet()
        )
    }
    // Each half is null when its source block is absent, so both can be null together.
    return PromoOffer(offerData = internal, flocktory = commercial)
}

private fun ExtMetricEvent.convertLink(): ExtMetricData {
    return ExtMetricData(
        eventValue = eventValue,
        eventContent = eventContent,
        eventContext = eventContext,
        filterName = filterName
    )
}

/**
 * Keeps the raw componentType string alongside whatever ComponentType.fromKey returns for it. A
 * null link becomes an empty string.
 */
private fun TemplateData.convertPage(): PromoOfferFlocktoryTemplate {
    val type = ComponentType.fromKey(componentType)
    return PromoOfferFlocktoryTemplate(
        componentType = type,
        componentTypeStr = componentType,
        title = title,
        subtitle = subtitle,
        timer = timer?.run {
            // the timer carries a single duration, used for both the waiting and the on-screen time
            PromoOfferTimer(
                timerText = this.timerText,
                timeoutText = this.timeoutText,
                time = Integer.parseInt(this.time),
                remainingTime = Integer.parseInt(this.time),
                hasProgress = java.lang.Boolean.parseBoolean(this.hasProgress),
            )
        },
        position = ComponentPosition.fromName(position),
        picture = picture,
        buttonText = buttonText,
        animation = ButtonType.fromName(animation),
        link = link.orEmpty()
    )
}

private fun MetricData.convertLinkSet(): EventMetrics {
    return EventMetrics(
        show = this.show?.convertSize(),
        click = this.click?.convertSize(),
        clickDuringTimer = this.clickDuringTimer?.convertSize(),
        close = this.close?.convertSize(),
    )
}

/**
 * The type text is parsed as a base-10 int, so "3" becomes 3. The params are passed through
 * unchanged.
 */
private fun MetricAction.convertSize(): MetricEvent {
    return MetricEvent(
        type = Integer.parseInt(this.type),
        params = this.params
    )
}

private fun OfferTemplate.convertMetadata(): PromoOfferTemplate {
    return PromoOfferTemplate(
        content = content,
        directLink = this.directLink?.run {
            // The three optional flags stay null when absent and otherwise parse
            // case-insensitively, so "TRUE" gives true and "yes" gives false.
            java.lang.Boolean.parseBoolean(this)
        },
        deeplink = deeplink,
        versionOfComponents = versionOfComponents,
        popUp = this.popUp?.run {
            java.lang.Boolean.parseBoolean(this)
        },
        onboarding = this.onboarding?.run {
            java.lang.Boolean.parseBoolean(this)
        },
        background = background,
        componentType = ComponentType.fromKey(this.componentType),
        componentTypeStr = componentType,
        backgroundIcon = backgroundIcon,
        title = title,
        body = body,
        picture = picture,
        pictureBanner = pictureBanner,
        pictureSticker = pictureSticker,
        pictureOfferPage = pictureOfferPage,
        buttonText = buttonText,
        stickerWhere = stickerWhere,
        subtitle = subtitle,
        bulletsTitle = bulletsTitle,
        bullets = bullets?.map {
            PromoOfferBullet(
                order = Integer.parseInt(it.order),
                body = it.body,
                title = it.title,
                bulletType = BulletType.fromKey(it.body),
                icon = it.icon
            )
        }?.sortedBy {
            // Bullets are ordered by their parsed order, so orders "2" and "1" come out as 1 then
            // 2. Equal orders keep their source order, and a null bullet list becomes empty.
            it.order
        }.orEmpty(),
        textLink = textLink,
        link = link,
        source = source,
        description = description,
        shortDescription = shortDescription
    )
}
