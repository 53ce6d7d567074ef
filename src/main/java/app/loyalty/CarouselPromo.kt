/*
 * Describes one serializable carousel promotion; the optional action, payment type and tooltip
 * default to null, and both selection flags default to false.
 */
package app.loyalty

import app.payment.method.PaymentMethodType
import java.io.Serializable

data class CarouselPromo(
    val businessName: String,
    val title: String,
    val subTitle: String,
    val imageUrl: String,
    val action: ActionType? = null,
    val complexType: PaymentMethodType? = null,
    val toolTip: ToolTip? = null,
    val isSelected: Boolean = false,
    val isVisibleSelect: Boolean? = false
) : Serializable {
    /**
     * Replaces the generated string with one labelled CarouselPromos rather than the class name,
     * listing every property in declaration order; isVisibleSelect is a nullable Boolean, so it
     * can print as null as well as true or false.
     */
    override fun toString(): String {
        return "CarouselPromos(" +
                "businessName=$businessName, " +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "imageUrl=$imageUrl, " +
                "action=$action, " +
                "complexType=$complexType, " +
                "toolTip=$toolTip, " +
                "isSelected=$isSelected, " +
                "isVisibleSelect=$isVisibleSelect" +
                ")"
    }
}
