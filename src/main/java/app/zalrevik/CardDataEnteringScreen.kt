/*
 * Renders the card-binding screen from a view model's state and turns its side effects into events
 * or navigation. CardDataEnteringScreen reads the state, shows the entry form only while the step
 * is CardEntering, and shows a loading screen for every other step. Each side effect passes
 * through routeEffect, which either feeds a CardEvent back into viewModel.handleEvent or acts on
 * the activity's support fragment manager. NavigateBack pops the activity-level back stack, and
 * ShowDataRequired opens the sheet with the effect's country code and always MercadoPago. Both
 * routers come from Koin when callers omit them.
 */
package app.zalrevik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.cardbinding2.CardDataEntering
import fragmentcallbacks.FragmentListener as MainScreenRouter
import paymentsheet.JalreNorSheetLauncher as FillPersonalInfoSheetRouter
import card.binding.ui.LoadingScreen
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_fill_payment_personal_info.api.entity.FillPersonalInfoPaymentMethod
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument
import ui.compose.systemBarsConfiguration

@Composable
fun CardDataEnteringScreen(
    fragment: BaseFragment,
    viewModel: ZalreVikBindingViewModel,
    onBackClick: () -> Unit,
    mainScreenRouter: MainScreenRouter = koinInject(),
    fillPersonalInfoSheetRouter: FillPersonalInfoSheetRouter = koinInject(),
) {
    // The cast throws ClassCastException if the current context is not a FragmentActivity, because
    // navigation needs its support fragment manager.
    val context = LocalContext.current as FragmentActivity
    // Delegated read of a State, so a new state value recomposes this function and picks the
    // branch below again.
    val state by viewModel.collectAsState()
    viewModel.collectSideEffect { effect ->
        routeEffect(fragment, effect, context, viewModel, mainScreenRouter, fillPersonalInfoSheetRouter)
    }
    // Loading, Success, Error and GetDataFail all land in LoadingScreen, which gets the same state
    // and event handler.
    when (state.step) {
        ScreenStep.CardEntering -> CardDataEntering(
            state = state,
            onEvent = viewModel::handleEvent,
            onLaterClick = onBackClick,
        )

        else -> LoadingScreen(
            state = state,
            dispatch = viewModel::handleEvent,
            onBackClick = onBackClick
        )
    }
    // Called after either branch, so the system bar setup applies on every step.
    systemBarsConfiguration()
}

// Turns a side effect into a view-model event or a navigation action.
private fun routeEffect(
    fragment: BaseFragment,
    effect: CardEffect,
    activity: FragmentActivity,
    viewModel: ZalreVikBindingViewModel,
    mainScreenRouter: MainScreenRouter,
    fillPersonalInfoSheetRouter: FillPersonalInfoSheetRouter,
) {
    // Mappings are not name-for-name: BindingSuccess sends OnGetBindingZalreVik and
    // NavigateToFinalScreen sends OnZalreVikBindingComplete.
    when (effect) {
        is CardEffect.ShowError -> viewModel.handleEvent(CardEvent.OnSetErrorState(effect.message))

        // CardAddSuccess is a single object and is matched by equality, while ShowError's message
        // is passed on as OnSetErrorState.error.
        CardEffect.CardAddSuccess -> viewModel.handleEvent(CardEvent.OnSetSuccessState)

        is CardEffect.OpenAddCard ->
            viewModel.handleEvent(CardEvent.OnBindZalreVik(effect.paymentMethod))

        is CardEffect.BindingSuccess ->
            viewModel.handleEvent(CardEvent.OnGetBindingZalreVik)

        is CardEffect.NavigateToFinalScreen -> viewModel.handleEvent(CardEvent.OnZalreVikBindingComplete)

        is CardEffect.NavigateBack -> activity.supportFragmentManager.popBackStack()

        is CardEffect.NavigateToPaymentSelection -> mainScreenRouter.onFragmentReady(activity.supportFragmentManager)

        is CardEffect.ShowDataRequired ->
            fillPersonalInfoSheetRouter.show(
                JalreNorSheetArgument(
                    effect.countryCode,
                    FillPersonalInfoPaymentMethod.MercadoPago
                ),
                activity.supportFragmentManager
            )
    }
}
