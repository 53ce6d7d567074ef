/*
 * Renders a full-width column of selectable reasons under two header texts, with skeleton rows
 * shown in place of the list while loading. FreeTripView holds no selection state of its own. It
 * receives the reasons, the selected texts and the loading flag, and passes each tapped model back
 * through onReasonClickListener. A row's look changes only after the caller supplies a new
 * selectedReasons list. Rows are matched to the selection by text, so two reasons with the same
 * text are highlighted together.
 */
package rent.goal.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.ShadowType
import app.ui.modifier.safeClickable
import modifier2.shadow
import app.ui.topbar.BaseSkeleton
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

/**
 * Reasons are drawn in list order, and every row, skeleton or real, is followed by the same item
 * gap.
 */
@Composable
fun FreeTripView(
    reasons: List<SurveyCauseModel>,
    selectedReasons: List<String>,
    loading: Boolean,
    onReasonClickListener: (SurveyCauseModel) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.screenPadding, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(DesignSystem.shapes.spacing.screenPadding))

        Text(
            text = stringResource(ResourceIds.ni),
            style = DesignSystem.typography.header
        )

        Spacer(Modifier.height(DesignSystem.shapes.spacing.titleGap))

        Text(
            text = stringResource(ResourceIds.mi),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.header
        )

        Spacer(Modifier.height(DesignSystem.shapes.spacing.screenPadding))

        // Placeholder rows are shown while the reasons are loading
        if (loading) {
            // The count is fixed at six rather than taken from reasons.size, so the loaded list
            // may be taller or shorter than the placeholders.
            repeat(6) {
                BaseSkeleton(shape = DesignSystem.shapes.corners.skeleton, size = DesignSystem.shapes.sizes.lineHeight)
                Spacer(Modifier.height(DesignSystem.shapes.spacing.itemGap))
            }
        } else {
            // When reasons is empty and loading is false, only the two headers and the top spacing
            // are shown.
            reasons.forEach { reason ->
                ReasonItem(
                    model = reason,
                    selected = reason.text in selectedReasons,
                    onReasonClickListener = onReasonClickListener,
                    modifier = Modifier
                )

                Spacer(Modifier.height(DesignSystem.shapes.spacing.itemGap))
            }
        }
    }
}

/**
 * Background and outline show the selection, while the click only reports the model and never
 * changes any state here.
 */
@Composable
private fun ReasonItem(
    modifier: Modifier = Modifier,
    model: SurveyCauseModel,
    selected: Boolean,
    onReasonClickListener: (SurveyCauseModel) -> Unit
) {
    val backgroundColor = if (selected) {
        DesignSystem.colors.background.primary
    } else {
        DesignSystem.colors.background.tertiary
    }

    // Text colour follows whether the reason asks for a comment and is independent of selection,
    // which only changes background and outline.
    val textColor = if (model.needComment) {
        DesignSystem.colors.text.highlighted
    } else {
        DesignSystem.colors.text.primary
    }

    // Shadow and border are chained before clip, so the later clip does not cut them off. Moving
    // them after clip would hide the shadow outside the card shape.
    var modifier = modifier
        .fillMaxWidth()

    if (selected) {
        modifier = modifier
            .shadow(DesignSystem.elevations.card.shape, ShadowType.Label)
            .border(1.5.dp, DesignSystem.colors.accents.primary, DesignSystem.elevations.card.shape)
    }

    // The click handler is attached after clip and background, so the whole full-width card is the
    // tap target.
    modifier = modifier
        .clip(DesignSystem.elevations.card.shape)
        .background(backgroundColor, DesignSystem.elevations.card.shape)
        .safeClickable {
            // The whole model is passed on, so the caller can read needComment or ratingId as well
            // as the text.
            onReasonClickListener(model)
        }

    // CenterStart only centres the text vertically. The Text fills the width with
    // TextAlign.Center, so long titles are centred and cut to one line with an ellipsis.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart
    ) {

        // Falls back to the reason id when the title is empty
        Text(
            text = model.text.ifEmpty { model.ratingId },
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .fillMaxWidth()
                .padding(DesignSystem.shapes.spacing.itemPadding),
            style = DesignSystem.typography.body
        )
    }
}
