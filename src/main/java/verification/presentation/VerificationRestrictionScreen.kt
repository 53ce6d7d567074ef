/*
 * Shows a verification restriction screen by choosing one of two views from the view model's
 * state, and turns the view model's one-off effects into navigation on the activity's fragment
 * manager. The state is read from RestrictionViewModel, and the views' events and the system back
 * press both go to handleEvent. The effects it emits pop the back stack, post a fragment result,
 * or open connection and help screens. The routers come from Koin unless the caller passes them
 * in.
 */
package verification.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import app.biometric.BiometricConnectNavigator
import app.help.HelpNavigator
import connect.ConnectEMongoliaLauncher
import fragment.host.FragmentManagerCallback
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_connect_biometric.api.BribeZaArgument
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification3.RestrictionState
import verification3.RestrictionViewModel
import verification3.ScreenEffect
import verification3.ScreenEvent

@Composable
internal fun VerificationRestrictionScreen(
    viewModel: RestrictionViewModel,
    argument: VerificationRestrictionArgument,
    fragment: BaseFragment,
    bribeZaRouter: BiometricConnectNavigator = koinInject(),
    connectEMongoliaRouter: ConnectEMongoliaLauncher = koinInject(),
    garreLixRouter: FragmentManagerCallback = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
) {
    // Reading through the delegate makes the when below run again whenever the collected state
    // changes.
    val screenState by viewModel.collectAsState()

    // Both branches get argument.isSkipAllowed, as isPrimaryEnabled for an unverified user and as
    // isCorrelatedUser for an underage one. Only the underage view also gets restrictionReason.
    when (val state = screenState.type) {
        is RestrictionState.UnverifiedState -> VerificationRestrictionUnverifiedView(
            state = state.state,
            isPrimaryEnabled = argument.isSkipAllowed,
            onEvent = viewModel::handleEvent,
        )

        is RestrictionState.UnderageState -> VerificationRestrictionUnderageView(
            state = state.state,
            underage = state.restrictionReason,
            isCorrelatedUser = argument.isSkipAllowed,
            onEvent = viewModel::handleEvent,
        )
    }

    // Always enabled, so every system back press goes to the view model as NavigateBack rather
    // than to default back handling. Closing then happens only if the view model emits Close.
    BackHandler(true) { viewModel.handleEvent(ScreenEvent.NavigateBack) }

    // When source is null, NotifySkipped uses the empty string as the bundle key, and the value is
    // always null. For example, source "profile" posts {"profile": null} under
    // RESULT_VERIFICATION_SKIPPED. The eMongolia and biometric arguments get source unchanged,
    // null included, while help always gets a default HelpArgument.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is ScreenEffect.Close -> fragment.requireActivity().supportFragmentManager.popBackStack()

            // The verification source is used as the key of the result bundle
            is ScreenEffect.NotifySkipped -> fragment.requireActivity().supportFragmentManager.setFragmentResult(
                "RESULT_VERIFICATION_SKIPPED",
                bundleOf((argument.source ?: "") to null),
            )

            is ScreenEffect.OpenEMongoliaConnection -> connectEMongoliaRouter.show(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = ConnectEMongoliaArgument(
                    source = argument.source,
                )
            )

            is ScreenEffect.OpenBiometricConnection -> bribeZaRouter.showBribeZa(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                bribeZaArgument = BribeZaArgument(
                    source = argument.source,
                )
            )

            is ScreenEffect.OpenMaxIdConnection -> {
                // Binding the activity's fragment manager opens the MaxId connection screen there
                // (GarreLixFragmentLauncher), once.
                garreLixRouter.bindFragmentManager(
                    fragment.requireActivity().supportFragmentManager
                )
            }

            is ScreenEffect.OpenHelp -> helpRouter.openHelp(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = HelpArgument(),
            )
        }
    }
}
