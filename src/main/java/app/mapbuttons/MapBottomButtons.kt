/*
 * Draws the map screen's bottom overlay as a column with two parts: a full-width box of status
 * labels, then a row with a left slot, a weighted middle column and a location button. The callers
 * pass in every flag and callback, and the functions only combine them into visibility conditions
 * and paddings. The only local state is the animated bottom padding of the velriRelLabel content
 * and the count that NearbyTransportsLabel remembers. The left slot and the velriRelLabel content
 * use opposite conditions, so exactly one of the others label and the velriRelLabel content is
 * visible at a time.
 */
package app.mapbuttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.resources2.R
import app.routing.FillPersonalInfoSheetRouter
import app.config.DesignSystem
import app.ui.mapzoom.ScanButton
import app.ui.compose.boundedClickable
import modifier2.shadow
import modifier2.testId
import buttonsui.ButtonsLayerSingletons
import ui.compose.AnimatedLabelContainer
import ui.compose.labelTextStyle
import ui.widgets.buttons.FloatingActionButton

@Composable
fun MapBottomButtons(
    modifier: Modifier = Modifier,
    showAnimatedBottomLabel: Boolean,
    showNoScootersLabel: Boolean,
    showNearbyTransportsLabel: Boolean,
    hasBottomPadding: Boolean,
    transportCount: Int,
    isScanning: Boolean,
    isLocationEnabled: Boolean,
    onLocationClick: () -> Unit,
    onMenuClick: () -> Unit,
    onQrClick: () -> Unit,
    showOthersLabel: Boolean,
    onNearbyTransportsClick: () -> Unit,
    onOthersClick: () -> Unit,
    isLocationSelected: Boolean,
    isBottomVisible: Boolean,
    isMenuShown: Boolean,
    velriRelLabel: FillPersonalInfoSheetRouter,
    fragment: Fragment
) {
    // The extra 8dp lifts the menu and location buttons only when bottom padding is requested and
    // the scan button is hidden. When the scan button shows, this value is 0dp.
    val bottomSpace: Dp = if (hasBottomPadding && !showAnimatedBottomLabel) 8.dp else 0.dp
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Both labels sit in the same Box, so they overlap if both are visible. Each one is
            // hidden while scanning and while the bottom part is hidden.
            NoScootersLabel(
                visible = showNoScootersLabel && !isScanning && isBottomVisible
            )
            NearbyTransportsLabel(
                visible = showNearbyTransportsLabel && !isScanning && isBottomVisible,
                transportCount = transportCount,
                onClick = onNearbyTransportsClick
            )
        }
        // Only this row receives the caller's modifier. The outer Column and the label Box use
        // fresh modifiers.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.spacing.medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The others label takes the menu button's slot only when more than one transport is
            // present. The velriRelLabel visibility below is the exact negation of this condition,
            // so the two never show together.
            if (showOthersLabel && transportCount > 1) {
                // The count shown excludes one transport. For example, 3 transports give a label
                // with 2.
                OthersLabel(
                    transportCount = transportCount - 1,
                    onClick = onOthersClick
                )
            } else {
                MenuButton(
                    modifier = Modifier.padding(bottom = bottomSpace),
                    onClick = onMenuClick,
                    isShown = isMenuShown,
                )
            }
            // With weight(1f), this column takes all the width left between the left slot and the
            // location button. Its content is pushed to the bottom and end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                // The padding animates between 0dp and the small spacing instead of jumping. This
                // keeps the velriRelLabel content moving together with the scan button as it fades
                // in or out.
                val velriRelLabelBottomPadding by animateDpAsState(
                    targetValue = if (showAnimatedBottomLabel) DesignSystem.dimens.spacing.small else 0.dp
                )
                // This condition is the negation of the others-label branch above. For example,
                // with showOthersLabel true and 1 transport, the menu button shows and this
                // content is visible.
                velriRelLabel.show(
                    modifier = Modifier.padding(bottom = velriRelLabelBottomPadding),
                    fragment = fragment,
                    visible = !showOthersLabel || transportCount <= 1
                )

                // The scan button fades in and out with default tween timing, driven by the same
                // flag as bottomSpace and the padding above.
                AnimatedVisibility(
                    visible = showAnimatedBottomLabel,
                    modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.large),
                    enter = fadeIn(tween()),
                    exit = fadeOut(tween())
                ) {
                    ScanButton(
                        fullText = stringResource(id = R.string.scanning_normal),
                        shortText = stringResource(id = R.string.scanning_cd),
                        onClick = onQrClick
                    )
                }
            }
            // The location button is locked whenever isLocationSelected is false.
            LocationButton(
                modifier = Modifier.padding(bottom = bottomSpace),
                enabled = isLocationEnabled,
                isLocked = !isLocationSelected,
                onClick = onLocationClick
            )
        }
    }

}

/**
 * Shows the count of nearby transports as a floating button inside an animated container.
 */
@Composable
private fun NearbyTransportsLabel(
    visible: Boolean,
    transportCount: Int,
    onClick: () -> Unit
) {
    // Keeps the last non-zero count so the text stays while the label hides
    var lastTransportCount by remember { mutableIntStateOf(transportCount) }
    // A zero count does not overwrite the stored value. For example, if the count goes from 4 to
    // 0, the label keeps saying 4 while it animates out.
    if (transportCount != 0) {
        lastTransportCount = transportCount
    }
    AnimatedLabelContainer(visible = visible) {
        FloatingActionButton(
            modifier = Modifier
                .padding(bottom = DesignSystem.dimens.spacing.small)
                .testId("MapNearbyTransportsButton"),
            text = stringResource(id = R.string.transports_n_in_distance, lastTransportCount),
            onClick = onClick
        )
    }
}

@Composable
private fun NoScootersLabel(
    visible: Boolean,
) {
    // This label has no text or click of its own to pass. Its content is the value held in
    // MapBottomButtonsSingletons.content.
    AnimatedLabelContainer(visible = visible, content = MapBottomButtonsSingletons.content)
}

/**
 * The caller composes this label only in the others branch, so visible keeps its default of true
 * there.
 */
@Composable
private fun OthersLabel(
    modifier: Modifier = Modifier,
    transportCount: Int,
    onClick: () -> Unit,
    visible: Boolean = true
) {
    AnimatedLabelContainer(
        modifier = modifier,
        visible = visible
    ) {
        // The shadow and the background use the same rounded shape. The click target is the whole
        // row.
        Row(
            modifier = Modifier
                .height(DesignSystem.dimens.sizes.labelHeight)
                .shadow(RoundedCornerShape(DesignSystem.dimens.corners.medium))
                .background(
                    colorResource(id = R.color.label_background),
                    RoundedCornerShape(DesignSystem.dimens.corners.medium)
                )
                .boundedClickable(onClick = onClick)
                .testId("MapPreviousButton"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, with a null content description; the text that follows
            // carries the meaning.
            Image(
                painter = painterResource(id = R.drawable.ic_previous),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 18.dp, end = DesignSystem.dimens.spacing.large)
                    .size(DesignSystem.dimens.spacing.medium),
                contentScale = ContentScale.Crop
            )
            Text(
                text = stringResource(id = R.string.others, transportCount),
                modifier = Modifier.padding(end = 14.dp),
                style = labelTextStyle()
            )
        }
    }
}

/**
 * The side menu's button; isShown marks news in the menu with a badge.
 */
@Composable
private fun MenuButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isShown: Boolean,
) {
    // The click handler and test id sit on the outer Box, so tapping the badge also triggers
    // onClick.
    Box(modifier = modifier.boundedClickable(onClick = onClick).testId("MapMenuButton")) {
        // visible is fixed to true, so this content is always shown.
        AnimatedVisibility(visible = true, content = ButtonsLayerSingletons.ButtonsLayerSingleton)
        // When isShown is true, a small dot in the destructive accent colour is drawn over the
        // top-end corner of the button.
        if (isShown) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(DesignSystem.dimens.spacing.small)
                    .background(DesignSystem.colors.accents.destructive, CircleShape),
            )
        }
    }
}
