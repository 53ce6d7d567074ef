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
import promo.PromoOfferInternal
import promo3.PromoOfferTemplate
import promo3.PromoOfferTimer

/**
 * Each section maps on its own, and an absent one gives null. internalId is random on every call,
 * so converting the same response twice gives different ids.
 */
fun OfferResponse.convertDocument(): PromoOffer {
    val internal = offerData?.run {
        PromoOfferInternal(
            internalId = UUID.randomUUID().toString(),
            metadata = this.template.convertMetadata(),
            analyticsLinks = this.metricData.convertLinkSet(),
            externalAnalyticsLinks = this.extMetricData.convertLink()
        )
    }
    val commercial = flocktory?.run {
        PromoOfferFlocktory(
            template = this.template.convertPage(),
            flocktoryAnalyticsLinks = this.metricData.convertLinkSet()
        )
    }
    return PromoOffer(phOffer = internal, czOffer = commercial)
}

private fun ExtMetricEvent.convertLink(): ExtMetricData {
    return ExtMetricData(
        value = eventValue,
        nextTask = eventContent,
        customerEvent = eventContext,
        filterName = filterName
    )
}

private fun TemplateData.convertPage(): PromoOfferFlocktoryTemplate {
    val type = ComponentType.fromKey(componentType)
    // The raw component key is kept next to its parsed type. Integer.parseInt on the timer time
    // throws NumberFormatException for null, empty or non-numeric text, e.g. "1500" gives 1500 but
    // "1.5" throws.
    return PromoOfferFlocktoryTemplate(
        typeOfComponent = type,
        componentTypeString = componentType,
        title = title,
        body = subtitle,
        timer = timer?.run {
            // the timer carries a single duration, used for both the waiting and the on-screen time
            PromoOfferTimer(
                timerText = this.timerText,
                timeOutText = this.timeoutText,
                timeWaitingMillis = Integer.parseInt(this.time),
                timeOnScreen = Integer.parseInt(this.time),
                isEnableProgressBar = java.lang.Boolean.parseBoolean(this.hasProgress),
            )
        },
        position = ComponentPosition.fromKey(position),
        image = picture,
        buttonCta = buttonText,
        buttonAnimationType = ButtonType.fromKey(animation),
        deepLink = link.orEmpty()
    )
}

/**
 * Each action is optional, and a missing one stays null.
 */
private fun MetricData.convertLinkSet(): EventMetrics {
    return EventMetrics(
        onShow = this.show?.convertSize(),
        onClick = this.click?.convertSize(),
        onClickForTimer = this.clickDuringTimer?.convertSize(),
        onCloseByUser = this.close?.convertSize(),
    )
}

/**
 * A non-numeric type throws, which fails the whole offer conversion.
 */
private fun MetricAction.convertSize(): MetricEvent {
    return MetricEvent(
        type = Integer.parseInt(this.type),
        data = this.params
    )
}

private fun OfferTemplate.convertMetadata(): PromoOfferTemplate {
    return PromoOfferTemplate(
        contentType = content,
        isDirect = this.directLink?.run {
            java.lang.Boolean.parseBoolean(this)
        },
        doubleTapLink = deeplink,
        version = versionOfComponents,
        isPopUp = this.popUp?.run {
            java.lang.Boolean.parseBoolean(this)
        },
        isShownOnStartUp = this.onboarding?.run {
            java.lang.Boolean.parseBoolean(this)
        },
        backGround = background,
        componentType = ComponentType.fromKey(this.componentType),
        componentTypeKey = componentType,
        backgroundIcon = backgroundIcon,
        titleCap = title,
        descriptionCap = body,
        picture = picture,
        picturePrevBanner = pictureBanner,
        pictureSticker = pictureSticker,
        imageOfMainPage = pictureOfferPage,
        buttonCta = buttonText,
        stickerPosition = stickerWhere,
        subTitleCap = subtitle,
        bulletsTitle = bulletsTitle,
        bullets = bullets?.map {
            // A non-numeric order throws. body is used both as the kind and as the key for the
            // bullet type.
            PromoOfferBullet(
                order = Integer.parseInt(it.order),
                kind = it.body,
                textOfBullet = it.title,
                iconPath = BulletType.fromKey(it.body),
                bulletLink = it.icon
            )
        }?.sortedBy {
            // sortedBy is stable, so bullets with equal order keep their source order. Null
            // bullets become an empty list.
            it.order
        }.orEmpty(),
        secondaryCtaText = textLink,
        secondaryCtaLink = link,
        source = source,
        cardDescription = description,
        diffShortDescription = shortDescription
    )
}
