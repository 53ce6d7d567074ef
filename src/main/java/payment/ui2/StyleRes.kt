package payment.ui2

import ru.altavan.app.R

/**
 * Style ids read by name, each the id of the resource of that name.
 */
object StyleRes {
    val badgeTextAppearance = R.style.badgeTextAppearance
    val primaryText = R.style.primaryText
    val secondaryText = R.style.secondaryText
    val subtitleText = R.style.subtitleText
    val titleText = R.style.titleText
    val tooltipTextAppearance = R.style.tooltipTextAppearance
}
