/*
 * Renders the profile screen from a view model's state and turns the view model's one-off side
 * effects into navigation, toasts and dialogs on the hosting fragment. State flows one way:
 * collected state is passed as plain values to ProfileScreenView, and user actions go back through
 * viewModel::dispatch. Side effects arrive through collectSideEffect and are handled by a single
 * when. Sheets, editors and web pages open on the fragment's parentFragmentManager, while the
 * verification, auth, help and CPF flows, and Back, use the activity's supportFragmentManager. The
 * Logout branch is a round trip: it shows a confirmation dialog and dispatches LogoutConfirmed
 * back to the view model only on OK.
 */
package feature.profile.view

import app.mvi.dispatch
import android.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import app.deeplink2.PaymentFlow
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import app.help.HelpNavigator
import app.profile.routing.EditField
import app.profile.routing.ProfileRouter
import app.profile4.ProfileEvent
import feature.profile.presentation.ProfileSideEffect
import app.profile4.ProfileViewModel
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import app.subscription.routing.SubscriptionRouter
import app.ui.callbacks.ComposableCallback
import auth.navigation.AuthNavigator
import calnefen.CalneFenNavigator
import calnefen.CalneFenScreen
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import navigation.websheet.WebViewSheetRouter
import org.koin.compose.koinInject
import subscription.api.SubscriptionBuyRouter
import subscription.boost.navigation.BoostPromotionNavigator
import ui.compose.systemBarsConfiguration
import verification.VerificationRestrictionNavigator

/**
 * Only fragment and viewModel are required. Every other collaborator defaults to koinInject(),
 * which resolves inside the composition, so a caller or test can pass its own instance to replace
 * the injected one.
 */
@Composable
fun ProfileScreen(
    fragment: BaseFragment,
    viewModel: ProfileViewModel,
    contentCallback: ComposableCallback = koinInject(),
    subscriptionRouter: SubscriptionBuyRouter = koinInject(),
    profileRouter: ProfileRouter = koinInject(),
    webNavigator: WebNavigator = koinInject(),
    webViewSheetRouter: WebViewSheetRouter = koinInject(),
    authRouter: AuthNavigator = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
    helpNavigator: HelpNavigator = koinInject(),
    cpfNavigator: CalneFenNavigator = koinInject(),
    verificationNavigator: VerificationRestrictionNavigator = koinInject(),
    boostPromotionNavigator: BoostPromotionNavigator = koinInject(),
    paymentFlow: PaymentFlow = koinInject(),
) {
    // The by delegate re-reads state on each recomposition, so any change from the view model
    // redraws ProfileScreenView with the new status, dialog flag, icon flag and blocks.
    val state by viewModel.collectAsState()
    // The scope is remembered across recompositions and cancelled when this composable leaves the
    // composition. It is used only by the OpenObdaTiaManagement branch.
    val scope = rememberCoroutineScope()
    // userRating is a lambda that hands rendering to contentCallback.onRender(). onEvent is a
    // method reference, so the view can emit events without holding the view model.
    ProfileScreenView(
        status = state.status,
        confirmIconChangeDialogVisible = state.isConfirmIconChangeDialogVisible,
        topBarIconVisible = state.isMtsIconVisible,
        profileBlocks = state.profileBlocks,
        userRating = { contentCallback.onRender() },
        onEvent = viewModel::dispatch,
    )
    systemBarsConfiguration()
    viewModel.collectSideEffect {
        when (it) {
            // Opens on parentFragmentManager, like the avatar and field editors below, rather than
            // at activity level.
            ProfileSideEffect.OpenDeletingSheet -> {
                profileRouter.showDeleteAccountSheet(fragment.parentFragmentManager)
            }

            // The success text comes from a resource. The error toast further down instead shows
            // the message carried in the effect.
            ProfileSideEffect.ShowProfileUpdateSuccessToast -> {
                createFragmentToast(
                    fragment,
                    ToastMessage.GreenMessage(fragment.getString(ResourceIds.profileUpdateSuccess)),
                )
            }

            is ProfileSideEffect.OpenAvatarEditDialog -> {
                // The effect's photoSet is passed to the avatar sheet as given.
                profileRouter.showAvatarEditSheet(fragment.parentFragmentManager, it.photoSet)
            }
            // Nothing is logged out here. OK dispatches ProfileEvent.LogoutConfirmed, and Cancel's
            // empty listener only dismisses the dialog. requireContext() throws if the fragment is
            // not attached when the effect arrives.
            ProfileSideEffect.Logout -> AlertDialog.Builder(fragment.requireContext())
                .setTitle(
                    fragment.getString(
                        ResourceIds.logoutDialogTitle,
                    ),
                )
                .setMessage(
                    fragment.getString(
                        ResourceIds.logoutDialogMessage,
                    ),
                )
                .setPositiveButton(
                    fragment.getString(
                        android.R.string.ok,
                    ),
                ) { _, _ ->
                    viewModel.dispatch(ProfileEvent.LogoutConfirmed)
                }
                .setNegativeButton(
                    fragment.getString(android.R.string.cancel),
                ) { _, _ -> }
                .show()

            // Uses the activity's supportFragmentManager, so the entry popped is from the
            // activity-level back stack, not from the parentFragmentManager used for sheets.
            ProfileSideEffect.Back -> fragment.requireActivity().supportFragmentManager.popBackStack()
            is ProfileSideEffect.ShowProfileUpdateErrorToast -> createFragmentToast(
                fragment,
                ToastMessage.RedMessage(it.errorMessage),
            )

            is ProfileSideEffect.OpenEmailEditing -> {
                // The four editing branches share showEditField and differ only in the EditField
                // value and the current value they pass. For example, OpenNameEditing opens
                // EditField.NAME prefilled with it.name.
                profileRouter.showEditField(
                    fragment.parentFragmentManager,
                    EditField.EMAIL,
                    it.email,
                )
            }
            is ProfileSideEffect.OpenNameEditing -> {
                profileRouter.showEditField(
                    fragment.parentFragmentManager,
                    EditField.NAME,
                    it.name,
                )
            }
            is ProfileSideEffect.OpenLastNameEditing -> {
                profileRouter.showEditField(
                    fragment.parentFragmentManager,
                    EditField.LASTNAME,
                    it.lastName,
                )
            }
            is ProfileSideEffect.OpenCPFEditing -> {
                profileRouter.showEditField(
                    fragment.parentFragmentManager,
                    EditField.CPF,
                    it.cpf,
                )
            }
            ProfileSideEffect.OpenSplash -> paymentFlow.showChallenge(fragment.requireActivity())
            is ProfileSideEffect.OpenWebView -> {
                webNavigator.openWebPage(fragment.parentFragmentManager, it.url, "")
            }

            is ProfileSideEffect.OpenWebViewSheet -> {
                webViewSheetRouter.openWebViewSheet(it.url, fragment.parentFragmentManager)
            }

            // OpenCpfConnection carries no data, so its whole argument is fixed here: skip button
            // hidden, back navigation allowed, email required, and entry point PROFILE_SCREEN.
            ProfileSideEffect.OpenCpfConnection -> {
                cpfNavigator.show(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    argument = CalneFenArgument(
                        isSkipButtonVisible = false,
                        isBackNavigationAllowed = true,
                        isEmailRequired = true,
                        entryPoint = CalneFenScreen.PROFILE_SCREEN,
                    ),
                )
            }

            is ProfileSideEffect.OpenVerification -> {
                // The provider comes from the effect. The second constructor argument is always
                // true from this screen.
                verificationNavigator.show(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    argument = VerificationRestrictionArgument(
                        it.provider,
                        true,
                    ),
                )
            }

            is ProfileSideEffect.OpenMtsIdConnection -> {
                // The argument is built by the view model and passed through as is.
                authRouter.showMelsaLio(
                    fragment.requireActivity().supportFragmentManager,
                    it.argument,
                )
            }

            is ProfileSideEffect.OpenCyviRioConnection -> {
                // needToVerifyProfile picks the stage. When it is true the flow opens at
                // Verify(isFromProfile = true), and when it is false it opens at
                // ConnectCyviRioToUrent.
                authRouter.showPridaViaScreen(
                    fragment.requireActivity().supportFragmentManager,
                    if (it.needToVerifyProfile) {
                        PridaViaStageArgument.Verify(isFromProfile = true)
                    } else {
                        PridaViaStageArgument.ConnectCyviRioToUrent
                    },
                )
            }

            is ProfileSideEffect.OpenCyviRioBrowserConnection -> {
                // Browser variant of the CyviRio flow, with the same stage choice as the in-app
                // screen.
                authRouter.showBrowserPridaViaScreen(
                    fragment.requireActivity().supportFragmentManager,
                    if (it.needToVerifyProfile) {
                        PridaViaStageArgument.Verify(isFromProfile = true)
                    } else {
                        PridaViaStageArgument.ConnectCyviRioToUrent
                    },
                )
            }

            is ProfileSideEffect.OpenPridaViaInfo -> {
                // Like the auth branches above, it opens on the activity's fragment manager with
                // the argument taken from the effect.
                authRouter.showPridaViaInfo(
                    fragment.requireActivity().supportFragmentManager,
                    it.argument,
                )
            }

            ProfileSideEffect.OpenSupport -> {
                // A default HelpArgument() is used, so no profile-specific data reaches the help
                // screen.
                helpNavigator.openHelp(
                    fragment.requireActivity().supportFragmentManager,
                    HelpArgument(),
                )
            }

            // Unlike ShowProfileUpdateErrorToast, this failure text comes from a resource, not
            // from the effect.
            ProfileSideEffect.ShowChangeApplicationIconFailedToast -> createFragmentToast(
                fragment,
                ToastMessage.RedMessage(
                    fragment.getString(ResourceIds.changeAppIconFailed),
                ),
            )

            ProfileSideEffect.RestartApplication -> paymentFlow.showChallenge(
                fragment.requireActivity(),
            )

            is ProfileSideEffect.OpenPlusSubscriptionManagement -> {
                // Two subscription kinds go to different routers with the same call shape. Each
                // passes the subscriptionId from its effect on parentFragmentManager.
                subscriptionRouter.showSubscriptionDetails(
                    fragment.parentFragmentManager,
                    it.subscriptionId,
                )
            }

            is ProfileSideEffect.OpenBrabeRoSubscriptionManagement -> {
                brabeRoSubscriptionRouter.showSubscriptionDetails(
                    fragment.parentFragmentManager,
                    it.subscriptionId,
                )
            }

            is ProfileSideEffect.OpenObdaTiaManagement -> {
                // The dialog call runs in a coroutine launched from the remembered scope. Any wait
                // it performs is therefore tied to this composition and is cancelled when the
                // screen leaves it.
                scope.launch {
                    boostPromotionNavigator.showBoostDialogAndWait(fragment.parentFragmentManager)
                }
            }

            is ProfileSideEffect.OpenAccessionAgreementUrl -> {
                // The three legal-document branches differ only in the title resource. Each one
                // passes a localized title, while OpenWebView above passes an empty title.
                webNavigator.openWebPage(
                    fragmentManager = fragment.parentFragmentManager,
                    url = it.url,
                    title = fragment.getString(ResourceIds.accessionAgreementTitle),
                )
            }

            is ProfileSideEffect.OpenPrivacyPolicyUrl -> {
                webNavigator.openWebPage(
                    fragmentManager = fragment.parentFragmentManager,
                    url = it.url,
                    title = fragment.getString(ResourceIds.privacyPolicyTitle),
                )
            }

            is ProfileSideEffect.OpenTransportRulesUrl -> {
                webNavigator.openWebPage(
                    fragmentManager = fragment.parentFragmentManager,
                    url = it.url,
                    title = fragment.getString(ResourceIds.transportRulesTitle),
                )
            }
        }
    }
}
