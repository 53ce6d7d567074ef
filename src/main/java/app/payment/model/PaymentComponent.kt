/*
 * Models the blocks of a payment screen as a closed hierarchy. The base holds what every variant
 * shares: an optional deeplink and link, event metrics and a component type. Each variant adds its
 * own display fields. Most variants also carry extended metric data. The timer variant instead
 * holds an animation target and requires a non-null link, and one unavailable object stands in for
 * a component with no data.
 */
package app.payment.model

import app.animation2.FlocktoryView.AnimationTarget as AnimationTarget2
import app.bullet.TextValue
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import promo3.PromoOfferTimer

/**
 * Subclasses pass the shared fields through this constructor; link is open so a variant can narrow
 * its type.
 */
internal sealed class PaymentComponent(
    val deeplink: String?,
    open val link: String?,
    val metricData: EventMetrics,
    val componentType: ComponentType,
) {

    class PromoComponent(
        val title: String?,
        val body: String?,
        val buttonActionText: String?,
        val rightImageUrl: String?,
        val backgroundColor: String?,
        val backgroundColors: List<String>?,
        val extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
        metricData: EventMetrics,
        componentType: ComponentType,
    ) : PaymentComponent(deeplink, link, metricData, componentType)

    /**
     * The link override is non-null, and the same value is passed to the base, so reading link
     * through PaymentComponent also returns it.
     */
    class TimerComponent(
        val topText: String,
        val bottomText: String?,
        val timer: PromoOfferTimer?,
        val isInverted: Boolean,
        val imageUrl: String?,
        val buttonText: String?,
        val animationTarget: AnimationTarget2,
        override val link: String,
        deeplink: String?,
        metricData: EventMetrics,
        componentType: ComponentType,
    ) : PaymentComponent(deeplink, link, metricData, componentType)

    class BackgroundImageComponent(
        val backgroundImageUrl: String?,
        val extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
        metricData: EventMetrics,
        componentType: ComponentType,
    ) : PaymentComponent(deeplink, link, metricData, componentType)

    class HeaderComponent(
        val title: String?,
        val subtitle: String?,
        val imageUrl: String?,
        val extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
        metricData: EventMetrics,
        componentType: ComponentType,
    ) : PaymentComponent(deeplink, link, metricData, componentType)

    class BulletListComponent(
        val title: String?,
        val description: String?,
        val imageUrl: String?,
        val bullets: List<TextValue>,
        val extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
        metricData: EventMetrics,
        componentType: ComponentType,
    ) : PaymentComponent(deeplink, link, metricData, componentType)

    /**
     * Carries no deeplink or link, all-null metrics and the UNKNOWN type.
     */
    object UnavailableComponent : PaymentComponent(
        null,
        null,
        EventMetrics(null, null, null, null),
        ComponentType.UNKNOWN,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            return other is UnavailableComponent
        }

        // A fixed hash keeps hashCode consistent with equals, which treats every
        // UnavailableComponent as equal.
        override fun hashCode(): Int {
            return -35860597
        }

        override fun toString(): String {
            return "Unavailable"
        }
    }
}
