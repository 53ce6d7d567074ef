/*
 * Shows the main details of an operation: a headline amount, followed by a description with an
 * optional image below it. The amount is the bonus string when it is not blank, otherwise the fiat
 * string, and only the bonus case adds a tinted icon. The description Box measures itself after
 * layout and stores the result in remembered state. That state picks a Column or a Row, and either
 * one hosts the same private Description content.
 */
package obvimex.view.views

import app.config.DesignSystem
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.DetailsDescriptionImageInfo
import modifier2.testId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

@Composable
fun DetailOperationMainInfo(
    detailDescription: String,
    sumFiat: String,
    sumBonuses: String,
    sumColor: Long,
    info: DetailsDescriptionImageInfo?
) {

    // Starts false, so the first frame always lays out as a Row; it only switches after
    // onGloballyPositioned writes true and triggers a recomposition.
    var expanded by remember { mutableStateOf(false) }

    // A blank bonus string, whether empty or only spaces, counts as no bonus, so the fiat sum is
    // shown and no icon appears.
    val isBonus = sumBonuses.isNotBlank()

    // For example, sumBonuses "150" with sumFiat "10" displays "150", while sumBonuses "" displays
    // "10".
    val displayText = if (isBonus) sumBonuses else sumFiat

    /** Header: Sum + +bonus icon*/
    Row(
        modifier = Modifier.padding(top = DesignSystem.dimensions.paddings.top),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        /** Sum */
        Text(
            text = displayText,
            modifier = Modifier.testId("ObvimexOperationSumLabel"),
            style = DesignSystem.typography.headline,
            color = Color(sumColor)
        )
        /** bonus icon*/
        if (isBonus) {
            // The icon is drawn only in bonus mode and takes the brand primary tint, whatever
            // colours the drawable itself has.
            Image(
                modifier = Modifier
                    .padding(top = DesignSystem.dimensions.paddings.tiny)
                    .size(DesignSystem.dimensions.paddings.large)
                    .testId("ObvimexOperationBonusIcon"),
                painter = painterResource(id = DesignSystem.icons.wallet.bonus),
                contentDescription = null,
                colorFilter = ColorFilter.tint(DesignSystem.colors.brand.primary)
            )
        }
    }

    /** Description */
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(top = DesignSystem.dimensions.paddings.small)
            .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
            .onGloballyPositioned { coordinates ->
            // Narrower than the parent: the description is stacked vertically
            expanded = coordinates.size.width < 
                coordinates.parentLayoutCoordinates?.size?.width ?: 0
        },
        contentAlignment = Alignment.Center
    ) {
        // The elvis operator binds tighter than the comparison, so with no parent width the test
        // becomes width < 0, which is false and keeps the Row. A width of 300 inside a parent of
        // 360 gives true and selects the Column.
        if (expanded) {
            Column(
                verticalArrangement = Arrangement.spacedBy(DesignSystem.dimensions.paddings.tiny),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Stacks the text above the image, with a tiny gap between them, centred
                // horizontally.
                Description(detailDescription, info)
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Places the text and image side by side from the start, centred vertically.
                Description(detailDescription, info)
            }
        }
    }
}

/**
 * Emits a Text and, when info is non-null, an Image directly into the caller's Row or Column, so
 * it has no layout of its own.
 */
@Composable
private fun Description(detailDescription: String, info: DetailsDescriptionImageInfo?) {
    /** Description */
    Text(
        text = detailDescription,
        modifier = Modifier.testId("ObvimexOperationDescription"),
        color = DesignSystem.colors.text.secondary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.body
    )

    /** Image for info */
    info?.run {
        // The height comes from imageHeight, read as dp, and the painter sets the width from its
        // own aspect ratio.
        Image(
            modifier = Modifier
                .padding(top = DesignSystem.dimensions.paddings.tiny)
                .height(info.imageHeight.dp),
            painter = painterResource(id = info.imageId),
            contentDescription = null,
        )
    }
}
