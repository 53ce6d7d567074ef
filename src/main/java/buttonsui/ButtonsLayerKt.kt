/*
 * Draws the controls that sit over the map: a tap-absorbing placeholder while the map loads, then
 * a Box padded away from the system bars that holds the map buttons and a banner. ButtonsLayer
 * runs the injected button effect, emits the placeholder and builds the Box. ProcessMapButtons
 * places each control with BoxScope alignment. The transport switch, right-hand column, debug text
 * and bottom buttons share one animated bottom padding taken from featureScreenEntity, so they
 * move up and down together. Clicks go either to the nullable bindingEffect, which drops them when
 * it is null, or to onEvent as MainScreenEvent values.
 */
package buttonsui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.routing.FillPersonalInfoSheetRouter as BottomButtonsFeature
import debug.DebugSettings
import app.config.DesignSystem
import effects.MapButtonsEffect
import app.sheets.navigation.SheetNavigator as MideMexFeature
import navigation2.FragmentNavigator as MapLayersFeature
import location.LocationButtonFeature
import app.main_screen.effect.MainScreenEvent
import app.main_screen.effect.MainScreenState
import app.mapbuttons.LoadingLabel
import app.mapbuttons.MapBottomButtons
import app.ui.mapzoom.mapTransportSwitch as MapTransportSwitch
import app.ui.mapzoom.MapZoomButtons
import marker.BindingEffect
import app.ui.compose.invisibleClickable
import org.koin.compose.koinInject
import banners.BannerScreen as PbBannerFeature
import promo.PromoButtonFeature
import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity
import ru.altavan.feature_main_screen.impl.entity.feature_screen.MapMovingState
import modifiers.screenTag

// Covers the map while it is loading and swallows touches on it.
@Composable
private fun ProcessPlaceholder(isMapLoading: Boolean) {
    // The content is empty, so this is only a faded, full-size layer; while shown or fading out,
    // its no-op click handler absorbs taps aimed at the map below.
    AnimatedVisibility(
        visible = isMapLoading,
        modifier = Modifier
            .fillMaxSize()
            .invisibleClickable(onClick = {})
            .screenTag("MapPlaceholder"),
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween()),
    ) {
    }
}

/**
 * The feature dependencies default to Koin lookups, so callers normally pass only the fragment,
 * screen data and onEvent.
 */
@Composable
fun ButtonsLayer(
    fragment: Fragment,
    featureScreenEntity: FeatureScreenEntity,
    state: MainScreenState,
    bindingEffect: BindingEffect?,
    hideZoomButtons: Boolean,
    isBottomButtonsEnabled: Boolean,
    pbBannerFeature: PbBannerFeature = koinInject(),
    mideMexFeature: MideMexFeature = koinInject(),
    bottomButtonsFeature: BottomButtonsFeature = koinInject(),
    mapButtonsEffect: MapButtonsEffect = koinInject(),
    onEvent: (MainScreenEvent) -> Unit,
) {
    mapButtonsEffect.Launch()
    // The placeholder is emitted before the button Box, so in a stacking parent the buttons draw
    // above it and stay usable while the map loads.
    ProcessPlaceholder(featureScreenEntity.isMapLoading)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .screenTag("ButtonsLayerContainer")
    ) {
        ProcessMapButtons(
            mideMexFeature = mideMexFeature,
            bottomButtonsFeature = bottomButtonsFeature,
            state = state,
            featureScreenEntity = featureScreenEntity,
            hideZoomButtons = hideZoomButtons,
            isBottomButtonsEnabled = isBottomButtonsEnabled,
            fragment = fragment,
            bindingEffect = bindingEffect,
            onEvent = onEvent,
        )
        // The banner is composed after the buttons, so it draws above them. It gets the raw
        // padding number, not the animated Dp.
        pbBannerFeature.BannerLayout(
            featureScreenEntity.mapButtonBottomPadding,
            fragment,
            featureScreenEntity.isGetPbBannerVisibilityEnabled,
        )
    }
}

/**
 * The BoxScope receiver is what lets each child below call align against the padded Box from
 * ButtonsLayer.
 */
@Composable
private fun BoxScope.ProcessMapButtons(
    mideMexFeature: MideMexFeature,
    bottomButtonsFeature: BottomButtonsFeature,
    state: MainScreenState,
    featureScreenEntity: FeatureScreenEntity,
    hideZoomButtons: Boolean,
    isBottomButtonsEnabled: Boolean,
    locationButtonFeature: LocationButtonFeature = koinInject(),
    mapLayersFeature: MapLayersFeature = koinInject(),
    promoButtonFeature: PromoButtonFeature = koinInject(),
    debugSettings: DebugSettings = koinInject(),
    fragment: Fragment,
    bindingEffect: BindingEffect?,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // This requires the composition's context to be a FragmentActivity; any other context makes
    // the cast throw.
    val activity = LocalContext.current as FragmentActivity
    // When mapButtonBottomPadding changes, for example from 0 to 120, this value animates to
    // 120.dp instead of jumping. Every control that reads it moves in step.
    val bottomPadding by animateDpAsState(
        targetValue = featureScreenEntity.mapButtonBottomPadding.dp,
        label = "",
    )
    if (featureScreenEntity.isShowTransportButtonVisible) {
        MapTransportSwitch(
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = DesignSystem.dimens.paddings.horizontal, bottom = bottomPadding),
            { bindingEffect?.onTransportClicked() },
            { bindingEffect?.onFreeTransportClicked() },
            featureScreenEntity.isFreeTransportVisible,
        )
    }
    // The column is centred vertically at the end edge and lifted by the animated padding. Its
    // children stack top to bottom: layers, zoom, location.
    Column(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(bottom = bottomPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        mapLayersFeature.navigate(
            Modifier.padding(
                end = DesignSystem.dimens.paddings.horizontal,
                bottom = DesignSystem.dimens.paddings.vertical,
            ),
            fragment,
        )
        // The second argument is the visibility flag, so it is the negation of hideZoomButtons.
        MapZoomButtons(
            Modifier.padding(end = DesignSystem.dimens.paddings.horizontal),
            !hideZoomButtons,
            { bindingEffect?.onZoomInClicked() },
            { bindingEffect?.onZoomOutClicked() },
        )
        locationButtonFeature.LocationButton(
            Modifier.padding(
                top = DesignSystem.dimens.paddings.vertical,
                end = DesignSystem.dimens.paddings.horizontal,
            ),
            fragment,
        )
    }
    // The text sits 88.dp above the shared bottom padding so it clears the bottom buttons; with a
    // padding of 40 it lands 128.dp up.
    if (debugSettings.isStateInfoEnabled()) {
        Text(
            text = state.toString(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = DesignSystem.dimens.paddings.horizontal, bottom = bottomPadding + 88.dp),
        )
    }
    // The label shows only when both flags are true. It is not lifted by the shared padding.
    LoadingLabel(
        Modifier.align(Alignment.BottomCenter),
        featureScreenEntity.isLoadingLabelVisible && featureScreenEntity.isMapLoading,
    )
    // The arguments are positional, so their order must match MapBottomButtons. There are two scan
    // handlers: one goes to bindingEffect and the other sends MainScreenEvent.OnScanClicked.
    MapBottomButtons(
        Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = bottomPadding),
        featureScreenEntity.isScanButtonVisible,
        false,
        featureScreenEntity.nearbyTransport.isNearbyLabelVisible,
        featureScreenEntity.isShownVelriRelLabel,
        featureScreenEntity.nearbyTransport.otherCount,
        featureScreenEntity.isMapLoading,
        hideZoomButtons,
        { bindingEffect?.onScanClicked() },
        { onEvent(MainScreenEvent.OnMenuClicked) },
        { onEvent(MainScreenEvent.OnScanClicked) },
        featureScreenEntity.nearbyTransport.isOthersLabelVisible,
        { bindingEffect?.onOthersClicked() },
        { bindingEffect?.onGetPbClicked() },
        state.isGpsEnabled,
        isBottomButtonsEnabled,
        state.isShowMenuBadge,
        bottomButtonsFeature,
        fragment,
    )
    // The negative offset pushes the label 16.dp past the start edge, 220.dp below the top of the
    // padded Box.
    mideMexFeature.GiftLabel(
        Modifier
            .align(Alignment.TopStart)
            .offset(x = (-16).dp)
            .padding(top = 220.dp),
        featureScreenEntity.isMideMexLabelVisible,
    )
    // The promo button hides only while the map is being moved by the user; any other
    // MapMovingState leaves it visible when available.
    promoButtonFeature.PromoButton(
        Modifier
            .align(Alignment.TopStart)
            .statusBarsPadding()
            .padding(start = DesignSystem.dimens.paddings.vertical, top = 112.dp),
        featureScreenEntity.isPromoButtonAvailable &&
            featureScreenEntity.mapMovingState != MapMovingState.MOVING_BY_USER,
    )
}
