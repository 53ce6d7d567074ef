/*
 * Renders the top card of a station info sheet from a SollaTraState. MainInfoCard stacks the title
 * and address block, then the availability and photos strip, then optional subscription, offer and
 * subtitle sections, each shown only when its field in sollaTraInfoView is present. Every tap
 * handled here leaves through the onEvent callback as a SollaTraSheetEvent, and no composable here
 * holds state of its own. Some sections use a negative offset or a lowered z-index so that a drawn
 * layer reaches above its own bounds.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import components.HorizontalSpacer
import app.config.DesignSystem
import ui.compose.NetworkImage
import resources.R
import pb.station.loader.SollaTraInfoView
import app.ui.modifier.appClickable
import modifier2.testId

/**
 * Draws a tinted icon inside the button shape and forwards taps to onClick. The background is
 * applied before the padding, so it fills the full padded area, while the clip comes after the
 * padding and so shapes only the inner area and what appClickable draws there.
 */
@Composable
private fun PbIconButton(
    modifier: Modifier,
    iconId: Int,
    onClick: () -> Unit
) {
    Image(
        painter = painterResource(iconId),
        contentDescription = null,
        modifier = modifier
            .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.button)
            .padding(DesignSystem.dimens.spacing.small)
            .clip(DesignSystem.shapes.button)
            .appClickable { onClick() },
        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
    )
}

@Composable
private fun Photos(
    info: SollaTraInfoView,
    onPhotosClick: (SollaTraSheetEvent.OnPhotoClick) -> Unit
) {
    // Returns without drawing anything when photos is null or empty, so the clickable Box appears
    // only with at least one photo, and photos[0] below always exists.
    val photos = info.photos?.takeIf { it.isNotEmpty() } ?: return
    val shape = DesignSystem.shapes.rounded.medium
    val border = BorderStroke(1.dp, DesignSystem.colors.stroke.primary)

    Box(
        modifier = Modifier
            .padding(end = DesignSystem.dimens.spacing.medium)
            .appClickable { onPhotosClick(SollaTraSheetEvent.OnPhotoClick(0)) }
            .testId("SollaTraPhotoButton"),
    ) {
        // The second photo is drawn tilted and dimmed behind the first one
        photos.getOrNull(1)?.let { url ->
            NetworkImage(
                modifier = Modifier
                    .rotate(3.7f)
                    .offset(x = 21.dp, y = (-20).dp)
                    .height(DesignSystem.dimens.size.photoBack)
                    .border(border, shape)
                    .clip(shape)
                    .aspectRatio(1.5f)
                    .drawWithContent {
                        // The content is drawn first and the scrim second, so the scrim dims the
                        // image; in the reverse order the photo would cover the scrim.
                        drawContent()
                        drawRect(DesignSystem.colors.effect.base.scrim)
                    },
                url = url,
                contentScale = ContentScale.Crop
            )
        }

        // Declared after the back photo, so the Box draws it on top. The aspect ratio of 1.5 sets
        // the width from the height: a 40dp height gives a 60dp width.
        NetworkImage(
            modifier = Modifier
                .height(DesignSystem.dimens.size.photo)
                .border(border, shape)
                .clip(shape)
                .aspectRatio(1.5f),
            url = photos[0],
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun SlotsDevicesAndPhoto(
    info: SollaTraInfoView,
    onPhotosClick: (SollaTraSheetEvent.OnPhotoClick) -> Unit
) {
    // The same large rounded shape is used for the panel's border and its background, so the two
    // outlines match.
    val shape = DesignSystem.shapes.rounded.large

    // The panel Box has no children and only paints the fixed 86dp strip; the Row is centered over
    // it as a sibling instead of being placed inside it.
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(86.dp)
                .border(1.dp, DesignSystem.colors.border.primary, shape)
                .shadow(
                    elevation = DesignSystem.dimens.size.small,
                    ambientColor = DesignSystem.colors.effect.base.shadow,
                    spotColor = DesignSystem.colors.effect.base.shadow
                )
                .background(DesignSystem.colors.background.primary, shape)
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both counters take onlineStatus as isActive, so an offline station greys out both,
            // whatever the counts.
            AvailableItems(
                iconId = DesignSystem.icons.station.bike,
                label = stringResource(R.string.pb_station_bikes),
                count = info.powerbankCount,
                isActive = info.onlineStatus,
                color = DesignSystem.colors.accent.primary
            )

            HorizontalSpacer(DesignSystem.dimens.size.small)

            AvailableItems(
                iconId = DesignSystem.icons.station.slot,
                label = stringResource(R.string.pb_station_slots),
                count = info.slotCount,
                isActive = info.onlineStatus,
                color = DesignSystem.colors.icon.primary
            )

            // Photos has no weight, so the Row measures it first and the two weighted counters
            // split the remaining width equally; without photos it emits nothing and the counters
            // share the full width.
            Photos(info, onPhotosClick)
        }
    }
}

@Composable
private fun SubMainView(
    subscription: SollaTraInfoView.Subscription,
    onEvent: (SollaTraSheetEvent) -> Unit
) {
    // The zIndex of -1 draws this row beneath its siblings in the parent Column, so the background
    // stretched upward by drawBehind sits under the content above it instead of covering it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(-1f)
            .drawBehind {
                // The when has no else branch, so it covers every Subscription subtype; adding a
                // subtype means updating this when and the one that builds the cell.
                val color = when (subscription) {
                    is SollaTraInfoView.Subscription.Purchase -> DesignSystem.colors.background.secondary
                    is SollaTraInfoView.Subscription.Active -> DesignSystem.colors.background.tertiary
                }

                // The background is shifted upwards so that it reaches under the content above
                drawRoundRect(
                    color = color,
                    topLeft = Offset(0f, -DesignSystem.dimens.size.overlap.toPx()),
                    cornerRadius = CornerRadius(
                        DesignSystem.dimens.radius.card.toPx(),
                        DesignSystem.dimens.radius.card.toPx()
                    )
                )
            }
            .testId("SollaTraOfferButton"),
        verticalAlignment = Alignment.Top,
    ) {
        // Purchase gives a tappable cell with an optional badge (left out when badge is null) and
        // a chevron that sends OnSubscriptionClick; Active has no onClick and only shows the icon
        // and title. Both cells are transparent so the color drawn behind the row shows through.
        when (subscription) {
            is SollaTraInfoView.Subscription.Purchase -> Cell(
                leftPart = subscription.badge?.let { LeftPart.Text(it, textType = LeftPart.TextSize.Small) },
                mainPart = MainPart.DoubleText(
                    MainPart.SimpleText(subscription.title, MainPart.TextStyle.Subtitle2),
                    MainPart.SimpleText(
                        stringResource(R.string.pb_station_subscription_subtitle),
                        MainPart.TextStyle.Caption,
                        DesignSystem.colors.text.secondary
                    )
                ),
                rightPart = RightPart.Icon(DesignSystem.icons.system.outline.chevronRight),
                variant = CellVariant.Full,
                backgroundColor = Color.Transparent,
                onClick = { onEvent(SollaTraSheetEvent.OnSubscriptionClick) }
            )

            is SollaTraInfoView.Subscription.Active -> Cell(
                leftPart = LeftPart.Icon(
                    LeftPart.IconBackground.SmallBackground,
                    subscription.icon,
                    DesignSystem.colors.accent.secondary,
                    backgroundColor = SolidColor(DesignSystem.colors.background.primary)
                ),
                mainPart = MainPart.SimpleText(subscription.title, MainPart.TextStyle.Subtitle2),
                variant = CellVariant.Full,
                backgroundColor = Color.Transparent
            )
        }
    }
}

/**
 * Declared on RowScope so it can call weight and share the strip's width with its sibling counter.
 */
@Composable
private fun RowScope.AvailableItems(
    modifier: Modifier = Modifier,
    iconId: Int,
    label: String,
    count: Int,
    isActive: Boolean,
    color: Color
) {
    // Colors apply only when both conditions hold: a count of 3 at an offline station, or a count
    // of 0 at an online one, both show the disabled colors.
    val isColored = count > 0 && isActive

    // The weight of 1 sets this column's width share in the Row; fillMaxWidth then fills the share
    // it was given.
    Column(
        modifier.fillMaxWidth().weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val countStyle = DesignSystem.typography.title
            // When colored, the count keeps the typography's own color, not the color argument,
            // which tints only the icon.
            Text(
                text = count.toString(),
                style = countStyle.copy(
                    color = if (isColored) countStyle.color else DesignSystem.colors.text.disabled
                )
            )
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimens.size.iconSmall),
                colorFilter = ColorFilter.tint(if (isColored) color else DesignSystem.colors.icon.inactive)
            )
        }
        val labelStyle = DesignSystem.typography.caption
        // The label is lowercased before display, whatever the case of the string resource.
        Text(
            text = label.lowercase(),
            style = labelStyle.copy(
                color = if (isColored) labelStyle.color else DesignSystem.colors.text.disabled
            )
        )
    }
}

@Composable
private fun MainInfo(
    info: SollaTraInfoView,
    isTimetableEnabled: Boolean,
    onEvent: (SollaTraSheetEvent) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = DesignSystem.dimens.spacing.large)
    ) {
        Row {
            // The weight lets the title column take whatever width the copy and map buttons leave.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = DesignSystem.dimens.spacing.small)
            ) {
                Text(
                    text = info.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystem.typography.headline
                )

                // A blank address, empty or all whitespace, hides both the address text and the
                // copy button; this check and the one below must stay in step.
                if (info.address.isNotBlank()) {
                    // Trimmed so leading or trailing whitespace does not take up part of the
                    // three-line limit.
                    Text(
                        text = info.address.trim(),
                        modifier = Modifier.padding(top = DesignSystem.dimens.spacing.small),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = DesignSystem.typography.body
                    )
                }
            }

            if (info.address.isNotBlank()) {
                PbIconButton(
                    modifier = Modifier
                        .padding(
                            top = DesignSystem.dimens.spacing.large,
                            end = DesignSystem.dimens.spacing.large
                        )
                        .testId("SollaTraCopyButton"),
                    iconId = DesignSystem.icons.system.outline.copy,
                    onClick = { onEvent(SollaTraSheetEvent.OnCopyAddressClick) }
                )
            }

            // The map button is shown only when coordinates are present.
            if (info.coordinates != null) {
                PbIconButton(
                    modifier = Modifier
                        .padding(top = DesignSystem.dimens.spacing.large)
                        .testId("SollaTraLocationButton"),
                    iconId = DesignSystem.icons.system.outline.location,
                    onClick = { onEvent(SollaTraSheetEvent.OnShowMapClick) }
                )
            }
        }

        // The description is the label of the timetable row; the row is shown whenever description
        // is non-null, even if it is empty.
        info.description?.let { timetableTitle ->
            val isEnabledTimetable = info.timetable?.timetable?.isNotEmpty() == true && isTimetableEnabled
            // The row reacts to taps only when the timetable list is non-empty and the flag is on;
            // a non-empty timetable with the flag off shows the label with no chevron and ignores
            // taps.
            Row(
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.spacing.large)
                    .appClickable(
                        enabled = isEnabledTimetable,
                        onClick = { onEvent(SollaTraSheetEvent.OnTimetableClick) }
                    )
                    .testId("SollaTraTimetableButton"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val timetableStyle = DesignSystem.typography.body
                // Weight with fill set to false lets a long label shrink and ellipsize so the
                // chevron stays visible, without stretching a short label across the row.
                Text(
                    text = timetableTitle,
                    modifier = Modifier.weight(1f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = timetableStyle.copy(
                        color = if (info.alarmEnabled) {
                            // alarmEnabled switches the label to the accent color; the chevron
                            // below uses the same rule so the two match.
                            DesignSystem.colors.accent.secondary
                        } else {
                            timetableStyle.color
                        }
                    )
                )

                // The chevron appears exactly when the row is clickable, so it signals that the
                // row can be tapped.
                if (isEnabledTimetable) {
                    Image(
                        painter = painterResource(DesignSystem.icons.system.outline.chevronRight),
                        contentDescription = null,
                        modifier = Modifier.size(DesignSystem.dimens.size.iconMedium),
                        colorFilter = ColorFilter.tint(
                            if (info.alarmEnabled) {
                                DesignSystem.colors.accent.secondary
                            } else {
                                DesignSystem.colors.icon.secondary
                            }
                        )
                    )
                }
            }
        }
    }
}

/**
 * Public entry point: reads only state.sollaTraInfoView and state.isTimetableEnabled, and forwards
 * onEvent unchanged to every section that sends events.
 */
@Composable
fun MainInfoCard(
    state: SollaTraState,
    onEvent: (SollaTraSheetEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignSystem.dimens.spacing.medium,
                vertical = DesignSystem.dimens.spacing.extraLarge
            )
    ) {
        MainInfo(
            info = state.sollaTraInfoView,
            isTimetableEnabled = state.isTimetableEnabled,
            onEvent = onEvent
        )

        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

        SlotsDevicesAndPhoto(
            info = state.sollaTraInfoView,
            onPhotosClick = { onEvent(it) }
        )

        state.sollaTraInfoView.subscription?.let {
            val photos = state.sollaTraInfoView.photos
            // The gap above the subscription row depends on photos: none when the list has items,
            // a large gap when it is null or empty.
            Spacer(
                modifier = Modifier.height(
                    if (!photos.isNullOrEmpty()) 0.dp else DesignSystem.dimens.spacing.large
                )
            )
            SubMainView(
                subscription = it,
                onEvent = onEvent
            )
        }

        state.sollaTraInfoView.offer?.let {
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
            // OfferView gets the whole onEvent callback and its own small gap, and only when offer
            // is non-null.
            OfferView(detachedOffer = it, onEvent = onEvent)
        }

        // Null or blank subtitles are skipped; unlike the address, the subtitle is shown
        // untrimmed.
        state.sollaTraInfoView.subtitle?.takeIf { it.isNotBlank() }?.let { subtitle ->
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

            Text(
                text = subtitle,
                color = DesignSystem.colors.text.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = DesignSystem.typography.body
            )
        }
    }
}
