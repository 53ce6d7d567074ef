/*
 * Renders the start-ride UI from the view model's state and turns each one-shot side effect from
 * the view model into work on the hosting bottom sheet and its activity. Data flows one way:
 * collected state feeds StartRideView, and user actions go back through viewModel.onEvent. Effects
 * are handled in one when block; most open another screen through an injected router on the
 * activity's supportFragmentManager, some close the sheet, and four do nothing. The insurance
 * promo path registers a fragment result listener before adding its sheet, so the user's choice
 * returns to the view model as an InsuranceConfirmed event.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import payment.cardselect.CardSelectRouter
import configuration.api.FlagrSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import app.promocode.PromocodeNavigator
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.InsurancePromoBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.InsuranceInfoBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEffect.*
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import router.StartRideRouter
import app.startride.tariff.StartRideView
import tariffRouting.LorroDorRouter
import navigation.web.WebNavigator

/**
 * The routers and settings default to koinInject, so a caller only has to supply the view model
 * and the hosting bottom sheet.
 */
@Composable
internal fun StartRideScreen(
    viewModel: StartRideViewModel,
    bottomSheet: StartRideBottomSheet,
    newStartRideRouter: StartRideRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    promocodeRouter: PromocodeNavigator = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    configurationRepository: FlagrSettings = koinInject(),
) {
    // Reading state.value inside StartRideView means a new state from the view model recomposes
    // the view.
    val state = viewModel.collectAsState()
    // This scope belongs to the composition, so coroutines launched from it are cancelled once
    // StartRideScreen leaves composition.
    val ui = rememberCoroutineScope()
    StartRideView(
        state = state.value,
        onEvent = { action -> viewModel.onEvent(action) }
    )
    // Effects are handled one at a time as they arrive; each branch mostly needs the hosting
    // sheet's activity, which requireActivity throws on if the sheet is detached.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            ShowError -> {
                // The error text is loaded from resources and shown as a red toast on the bottom
                // sheet.
                bottomSheet.showToast(
                    ToastMessage.RedMessage(bottomSheet.getString(ResourceIds.errorToastText)),
                )
            }

            CloseEvent -> {
                bottomSheet.collapseAndClose()
            }

            is OpenInsuranceUrlAction -> {
                // Any exception from parsing or starting the view intent, such as no app able to
                // open the URL, is swallowed, so the user gets no feedback.
                try {
                    Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(effect.url))
                        .let { bottomSheet.requireActivity().startActivity(it) }
                } catch (_: Exception) {
                    // Failures to open the link are ignored
                }
            }

            RenewEvent -> {
                // Card selection opens with binding shown and "start_ride" as its entry point.
                ui.launch {
                    val cardSelectSheetArgument = CardSelectSheetArgument(
                        showBinding = true,
                        entryPoint = "start_ride"
                    )
                    cardSelectRouter.selectCard(bottomSheet.requireActivity(), cardSelectSheetArgument)
                }

            }

            is ShowInsurancePromo -> {
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                // The listener is set before the sheet is added so its result is not missed; with
                // the activity as lifecycle owner, results wait until it is started, and a later
                // call for the same key replaces this listener.
                bottomSheet.requireActivity().supportFragmentManager.setFragmentResultListener(
                    "INSURANCE_REQUEST_KEY",
                    bottomSheet.requireActivity()
                ) { requestKey: String, bundle: Bundle ->
                    when (requestKey) {
                        "INSURANCE_REQUEST_KEY" -> {
                            // getBoolean returns false for a missing key, so a result without
                            // these entries counts as insurance off and not from the container.
                            val isInsuranceEnabled = bundle.getBoolean("INSURANCE_IS_ENABLED_KEY")
                            val isFromState = bundle.getBoolean("INSURANCE_IS_FROM_CONTAINER")

                            // Both flags go back to the view model, closing the loop opened by
                            // ShowInsurancePromo.
                            viewModel.onEvent(
                                StartRideEvent.InsuranceConfirmed(isInsuranceEnabled, isFromState)
                            )
                        }
                    }
                }

                // The promo sheet is added with configurationRepository.percentage as its
                // container id; commit schedules the transaction rather than running it at once.
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        configurationRepository.percentage,
                        InsurancePromoBottomSheet.newInstance(
                            argument = effect.value,
                        )
                    )
                    .commit()
            }

            is NavigateEvent -> {
                // The activation sheet is shown first, and the current sheet closes only
                // afterwards.
                newStartRideRouter.showActivationSheet(
                    bottomSheet.requireActivity().supportFragmentManager,
                    effect.action
                )
                ui.launch {
                    // The close runs 500 ms after the activation sheet is requested; if the scope
                    // is cancelled first, this sheet stays open.
                    delay(500)
                    bottomSheet.collapseAndClose()
                }

            }

            is ActivateNone -> {
                // Added the same way as the promo sheet, but no result listener is registered for
                // it.
                bottomSheet.requireActivity().supportFragmentManager
                    .beginTransaction()
                    .add(
                        configurationRepository.percentage,
                        InsuranceInfoBottomSheet.newInstance(
                            bundle = effect.value,
                        )
                    )
                    .commit()

            }

            is OpenLegalUrlAction -> {
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                // The page title comes from resources, not from the effect.
                webViewRouter.openWebPage(
                    supportFragmentManager,
                    effect.url,
                    bottomSheet.getString(ResourceIds.webPageTitle)
                )

            }

            OpenPromocode -> {
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                // Opens the promocode screen with no promo prefilled.
                promocodeRouter.showPromocodeScreen(
                    supportFragmentManager,
                    PromocodeArgument(
                        promo = null
                    ),
                    true
                )
            }

            is ShowPromoDiscount -> {
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                // The discount screen gets the effect's promo and the Transport entry point.
                promocodeRouter.showDiscountPromocode(
                    supportFragmentManager,
                    DiscountPromocodeArgument(
                        belvaNoView = effect.promo,
                        entryPoint = DiscountPromocodeArgument.EntryPoint.Transport
                    )
                )
            }

            is OpenLorroDor -> {
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                // Uses the START_RIDE entry point with caching on and no order id.
                lorroDorRouter.showLorroDor(
                    supportFragmentManager,
                    LorroDorArgument(
                        rateId = "",
                        transportId = "",
                        vendorId = "",
                        isCacheEnabled = true,
                        orderId = null,
                        entryPoint = LorroDorEntryPoint.START_RIDE,
                        cityId = "",
                    )
                )
            }

            is OpenLorroDorDetails -> {
                // The details screen receives the effect's argument unchanged.
                lorroDorRouter.showDetails(bottomSheet.requireActivity().supportFragmentManager, effect.argument)
            }

            is CityVendor, GpsRequired, PrimaryAction, SecondaryAction -> Unit

            is OpenLorroDorById -> {
                // Positional form of the call above: the effect's id fills the first slot, rateId
                // in the named version, and the other values match.
                val supportFragmentManager = bottomSheet.requireActivity().supportFragmentManager
                lorroDorRouter.showLorroDor(
                    supportFragmentManager,
                    LorroDorArgument(effect.id, "", "", true, null, LorroDorEntryPoint.START_RIDE, "")
                )
            }
        }
    }
}
