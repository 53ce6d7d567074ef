/*
 * Builds the insurance info card: four feature rows stacked in a shadowed card column, split by
 * dividers, each with an icon and a text whose look depends on whether the feature is active.
 * insuranceInfo picks the property and medical texts from the brand, the paid flag and the
 * compensation strings, then hands each row to baseFeature with an active flag. baseFeature
 * cross-fades a row between its active and inactive look whenever that flag changes.
 */
package insurance.infosheet

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.StringIds
import app.ui.topbar.HorizontalDivider
import app.ui.compose.figmaShadow
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand

@Composable
private fun baseFeature(iconId: Int, altIconId: Int, isSelected: Boolean, text: String) {
    // Icon for the current isSelected value; each animated row picks its own icon from the state
    // it is given.
    val icon = remember(isSelected) {
        if (isSelected) iconId else altIconId
    }
    val textColor = remember(isSelected) {
        if (isSelected) StringIds.textActive else StringIds.textInactive
    }
    // The new row fades in over 500 ms while the old one fades out over 400 ms. Inside the block
    // the rows read isSelect, the state of that content, not isSelected, so the outgoing row keeps
    // its old icon and color while it fades.
    AnimatedContent(
        isSelected,
        transitionSpec = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 500
                )
            ) togetherWith fadeOut(animationSpec = tween(400))
        }
    ) { isSelect ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DesignSystem.shapes.paddings.content),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(if (isSelect) iconId else altIconId),
                contentDescription = null,
            )
            Spacer(Modifier.width(DesignSystem.shapes.paddings.iconSpacing))
            Text(
                text = text,
                color = colorResource(if (isSelect) StringIds.textActive else StringIds.textInactive),
                style = DesignSystem.typography.body
            )
        }
    }
}

@Composable
fun insuranceInfo(
    coverage: String,
    halfCoverage: String,
    insuranceCompensationFree: String,
    insuranceCompensationPaid: String,
    isPaid: Boolean,
    insuranceBrand: InsuranceBrand
) {
    // Prefers the compensation string for the current plan and falls back to halfCoverage when it
    // is empty. Example: isPaid = false and insuranceCompensationFree = "" gives halfCoverage.
    val halfCoverageTxt = if (isPaid) {
        if (insuranceCompensationPaid.isNotEmpty()) insuranceCompensationPaid else halfCoverage
    } else {
        if (insuranceCompensationFree.isNotEmpty()) insuranceCompensationFree else halfCoverage
    }

    // INGOSSTRAH gets its own template with a fixed amount that changes with isPaid. Every other
    // brand formats the coverage argument into the generic template.
    val propertyTxt = when (insuranceBrand) {
        InsuranceBrand.INGOSSTRAH -> stringResource(
            ResourceIds.propertyLimitIngosstrah,
            if (isPaid) "600 000 \u20bd" else
                "200 000 \u20bd"
        )

        else -> stringResource(ResourceIds.propertyCoverage, coverage)
    }
    // For INGOSSTRAH the amount is fixed and ignores isPaid, so halfCoverageTxt, and with it the
    // compensation strings, only reaches the text for other brands.
    val medicalTxt = when (insuranceBrand) {
        InsuranceBrand.INGOSSTRAH -> stringResource(
            ResourceIds.medicalLimitIngosstrah,
            "300 000 \u20bd"
        )

        else -> stringResource(ResourceIds.medicalCoverage, halfCoverageTxt)
    }

    // Padding comes first, so the shadows and the card background sit inside the horizontal inset
    // rather than reaching the screen edges. Two shadows are stacked, a wide faint one and a
    // tight, stronger one.
    val infoModifier = Modifier
        .padding(horizontal = DesignSystem.shapes.paddings.content)
        .figmaShadow(
            offsetX = 0.dp,
            offsetY = DesignSystem.shapes.paddings.shadowOffset,
            blur = 32.dp,
            alpha = 0.05f,
        )
        .figmaShadow(
            offsetX = 0.dp,
            offsetY = 1.dp,
            blur = 2.dp,
            alpha = 0.1f,
        )
        .fillMaxWidth()
        .background(
            color = DesignSystem.colors.background.card,
            shape = DesignSystem.elevations.card.shape,
        )


    Column(
        modifier = infoModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same icon for both states together with a constant true keeps the property row
        // always in its active look.
        baseFeature(
            DrawableIds.propertyIcon,
            DrawableIds.propertyIcon,
            true,
            propertyTxt
        )
        HorizontalDivider()
        // Active when paid, or when a free compensation text exists. Example: isPaid = false with
        // a non-empty insuranceCompensationFree still shows the row as active.
        baseFeature(
            DrawableIds.medicalIconActive,
            DrawableIds.medicalIconInactive,
            (isPaid || insuranceCompensationFree.isNotEmpty()),
            medicalTxt
        )
        HorizontalDivider()
        // This row and the next are active only for the paid option.
        baseFeature(
            DrawableIds.paidOptionIconActive,
            DrawableIds.paidOptionIconInactive,
            isPaid,
            stringResource(ResourceIds.paidOptionText)
        )
        HorizontalDivider()
        baseFeature(
            DrawableIds.paidExtraIconActive,
            DrawableIds.paidExtraIconInactive,
            isPaid,
            stringResource(ResourceIds.paidExtraText)
        )
    }
}
