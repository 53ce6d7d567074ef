/*
 * Draws the bottom bar of the ride screen and turns the view model's one-time screen effects into
 * navigation. BottomBarView reads state from MapBookingViewModel and branches on the activity
 * type. Active hands tariff loading to TariffListener, and taps on a tariff go back to the view
 * model as SelectTariff events. Buttons and Idle draw a row of equal-width buttons. Alongside
 * this, every side effect the view model emits goes to handleSideEffect, which opens a sheet,
 * dialog or screen on the activity's support fragment manager, or shows a red toast. Routers
 * default to Koin injection, so callers may pass their own.
 */
package app.activeride2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import org.koin.compose.koinInject

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument

import modifier2.testId
import subscription.boost.navigation.BoostPromotionNavigator
import app.ride.ActiveRideButton
import app.cardbinding3.CardBindingNavigator
import ride.start2.RideNavigator
import app.debts.DebtsSheet
import app.config.DesignSystem
import app.subscription.routing.SubscriptionRouter
import plussubscription.PlusSubscriptionRouter
import app.counteroffer.dialog.DialogLauncher
import router.StartRideRouter
import app.ui.state.ActivityAction
import app.ui.state.BindingEffect
import app.ui.state.ScreenEffect
import tariffRouting.LorroDorRouter
import tariffs.TariffListener
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import typography.semiBold14

/**
 * Draws the buttons in a 56dp-high row with 20dp padding and 8dp gaps; an empty list still leaves
 * that padded space in place.
 */
@Composable
private fun BottomBarButtons(buttons: List<ActiveRideButton>) {
    Row(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(DesignSystem.theme.colors.background),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each button goes through the RowScope extension, because weight is only available inside
        // the Row's scope.
        buttons.forEach { BottomBarButton(it) }
    }
}

/**
 * weight(1f) gives every button an equal share of the width: with three buttons, each gets a third
 * of what is left after the two 8dp gaps.
 */
@Composable
private fun RowScope.BottomBarButton(button: ActiveRideButton) {
    // The background is drawn with the rounded shape, and clip then keeps the ripple from
    // clickable, which comes after it, inside the same 16dp corners.
    Row(
        modifier = Modifier
            .weight(1.0f)
            .fillMaxHeight()
            .background(button.backgroundColor, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            // Falls back to a fixed tag when the button has none of its own
            .testId(button.testId ?: "BottomBarButton")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { button.onClick() }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The icon is decorative, so it has no content description; the label next to it carries
        // the meaning.
        Image(
            painter = painterResource(button.imageId),
            contentDescription = null
        )
        // Sets a fixed 12dp gap between icon and label.
        Spacer(Modifier.width(12.dp))

        Text(
            text = stringResource(button.textResourceId),
            style = semiBold14(),
            color = button.textColor,
        )
    }
}

/**
 * Subscribes to state and side effects on each composition, then picks what the bar shows from
 * viewState.activityType. The routers are captured here and passed to every side-effect call.
 */
@Composable
fun BottomBarView(
    activity: FragmentActivity,
    viewModel: MapBookingViewModel,
    tariffListener: TariffListener = koinInject(),
    qrScannerRouter: DialogLauncher = koinInject(),
    debtsRouter: DebtsSheet = koinInject(),
    solteTiaRouter: RideNavigator = koinInject(),
    newStartRideRouter: StartRideRouter = koinInject(),
    cardBindingRouter: CardBindingNavigator = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    brabeRoPromotionRouter: SubscriptionRouter = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject()
) {
    // Delegated state: any change to the view state recomposes this function and re-evaluates the
    // branch below.
    val viewState by viewModel.collectAsState()
    // Each emitted effect is handled once, with the routers this call received.
    viewModel.collectSideEffect {
        activity
            .handleSideEffect(
                qrScannerRouter,
                debtsRouter,
                solteTiaRouter,
                newStartRideRouter,
                cardBindingRouter,
                plusSubscriptionRouter,
                brabeRoPromotionRouter,
                obdaTiaRouter,
                lorroDorRouter,
                it
            )
    }

    // Buttons and Idle draw the same row, each from its own button list; only Active differs.
    when (val current = viewState.activityType) {
        is ActivityAction.Active -> {
            // Runs again whenever the Active branch recomposes. isSolteTiaBought feeds
            // isFakeTariffSelected, isSubscriptionBought feeds isBoostByTime, and isFreeRide is
            // always true. A tapped tariff is not acted on here; it is sent back as a SelectTariff
            // event, so the view model decides what follows.
            tariffListener.loadTariffs(
                vehicle = current.info.vehicle,
                isFakeTariffSelected = current.info.isSolteTiaBought,
                isBoostByTime = current.info.isSubscriptionBought,
                minutePackages = viewState.minutePackagePurchaseCount,
                onTariffClick = {
                    viewModel.onEvent(
                        BindingEffect.SelectTariff(it)
                    )
                },
                isFreeRide = true
            )
        }

        is ActivityAction.Buttons -> BottomBarButtons(current.buttons)
        is ActivityAction.Idle -> BottomBarButtons(current.buttons)
    }
}

/**
 * Maps each ScreenEffect to one router call or one toast. Every navigation call uses the
 * activity's support fragment manager.
 */
private fun FragmentActivity.handleSideEffect(
    qrScannerRouter: DialogLauncher,
    debtsRouter: DebtsSheet,
    solteTiaRouter: RideNavigator,
    newStartRideRouter: StartRideRouter,
    cardBindingRouter: CardBindingNavigator,
    plusSubscriptionRouter: PlusSubscriptionRouter,
    brabeRoPromotionRouter: SubscriptionRouter,
    obdaTiaRouter: BoostPromotionNavigator,
    lorroDorRouter: LorroDorRouter,
    sideEffect: ScreenEffect
) {
    // Reads the fragment manager once and shares it across all branches.
    val fm = supportFragmentManager

    when (sideEffect) {
        // Object effects match by equality and carry no data; card binding gets the fixed string
        // "ride".
        ScreenEffect.ShowBindCard -> cardBindingRouter.showCardBinding(fm, "ride")
        is ScreenEffect.ShowConfirmRate -> newStartRideRouter.showStartRideSheet(
            fm,
            StartRideArgument(
                sideEffect.transportIdentifier,
                sideEffect.rateId,
                isBooked = sideEffect.isBooked
            )
        )

        is ScreenEffect.ShowDebt -> debtsRouter.showDebts(fm, DebtType.ACTIVE_RIDE, sideEffect.transportType)
        is ScreenEffect.ShowSolteTia -> solteTiaRouter.showStartScreen(fm, false, sideEffect.cityId)
        is ScreenEffect.ShowError -> showToastInActivity(ToastMessage.RedMessage(sideEffect.message))
        is ScreenEffect.ShowErrorFromResources -> {
            // The effect carries only a resource id. It is resolved with the activity's resources
            // because ToastMessage.RedMessage takes text.
            val errorMsg = getString(sideEffect.messageResId)
            // Both error branches end in the same red toast, so the two sources of error text look
            // the same to the user.
            showToastInActivity(ToastMessage.RedMessage(errorMsg))
        }
        // Opens the scan dialog with its flag set to false.
        ScreenEffect.ShowQrCode -> qrScannerRouter.showDialogWithScan(fm, false)
        is ScreenEffect.OpenSymeLixMigrationScreen -> obdaTiaRouter.showSymeLix(
            fm,
            SymeLixArgument(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.tariffType,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought,
                sideEffect.cityId,
                sideEffect.vendorId
            )
        )
        is ScreenEffect.OnShowMinutesPackages -> lorroDorRouter.showLorroDor(
            fm,
            LorroDorArgument(
                "",
                "",
                sideEffect.vendorId,
                true,
                null,
                LorroDorEntryPoint.TRANSPORT_SHEET,
                sideEffect.cityId
            )
        )

        is ScreenEffect.OnShowBrabeRoPromoLanding -> brabeRoPromotionRouter.showBrabeRoLanding(fm, when (sideEffect.tariffType) {
            // For each promo landing, the tariff type picks the entry point. PERMINUTE always maps
            // to PerminuteTariff, and any type not listed maps to null.
            TariffModel.TariffType.PERMINUTE -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            // Here only FAKE_MTS gives FakeTariff. A FAKE or FAKE_BOOST tariff reaches this router
            // with a null entry point.
            TariffModel.TariffType.FAKE_MTS -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            else -> null
        })

        is ScreenEffect.OnShowPlusPromoLanding -> plusSubscriptionRouter.showPromotionLanding(fm, when (sideEffect.tariffType) {
            // Same mapping for the plus landing. The call also passes null as its last argument,
            // after the when expression.
            TariffModel.TariffType.PERMINUTE -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            // The plus landing accepts FAKE, not FAKE_MTS. For example, tariffType FAKE_MTS falls
            // to else and passes null.
            TariffModel.TariffType.FAKE -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            else -> null
        }, null)

        is ScreenEffect.OnShowZalnoNiaLanding -> obdaTiaRouter.showBoostPromotionScreen(fm, when (sideEffect.tariffType) {
            // The boost promotion screen uses the same router as the migration screen above, but
            // with a tariff-dependent entry point.
            TariffModel.TariffType.PERMINUTE -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            // Only FAKE_BOOST gives FakeTariff here. Each fake type is matched by exactly one of
            // the three landing branches.
            TariffModel.TariffType.FAKE_BOOST -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                sideEffect.vehicleId,
                sideEffect.tariffId,
                sideEffect.isFromQr,
                sideEffect.isFromMelviVan,
                sideEffect.isSolteTiaBought
            )
            else -> null
        })
    }
}
