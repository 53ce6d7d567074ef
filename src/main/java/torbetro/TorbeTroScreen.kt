/*
 * Shows a full-screen box with a centered brand-colored loading spinner and carries out the view
 * model's side effects. Each effect goes through onEffect, which takes the activity from the
 * fragment. It then goes to handleEffect, which pops the back stack and then either shows a red
 * try-again-later toast or opens the auth URL through the WebNavigator.
 */
package torbetro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.config.DesignSystem
import app.resources2.R
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import modifier2.testId
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment

/**
 * webNavigator comes from Koin unless a caller passes one explicitly.
 */
@Composable
fun TorbeTroScreen(
    fragment: BaseFragment,
    viewModel: TorbeTroViewModel,
    webNavigator: WebNavigator = koinInject(),
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(DesignSystem.dimens.sizes.loader)
                .testId("TorbeTroLoader"),
            color = DesignSystem.colors.brand.primary,
            strokeWidth = 5.dp,
        )
    }
    // Every effect the view model emits is handed to onEffect together with the fragment and
    // navigator.
    viewModel.collectSideEffect { effect: TorbeTroEffect ->
        onEffect(fragment, webNavigator, effect)
    }
}

private fun onEffect(
    fragment: BaseFragment,
    webViewRouter: WebNavigator,
    effect: TorbeTroEffect
) {
    // The activity supplies both the fragment manager for popping and navigation and the context
    // for the toast string.
    val activity = fragment.requireActivity()
    handleEffect(effect, activity, webViewRouter)
}

private fun handleEffect(
    effect: TorbeTroEffect,
    activity: FragmentActivity,
    webViewRouter: WebNavigator,
) {
    // Both effects close this screen first.
    when (effect) {
        TorbeTroEffect.ShowErrorToast -> {
            activity.supportFragmentManager.popBackStack()
            activity.showToastInActivity(
                toastMessage = ToastMessage.RedMessage(message = activity.getString(R.string.try_again_later))
            )
        }

        is TorbeTroEffect.ShowWebView -> {
            activity.supportFragmentManager.popBackStack()
            // The auth URL is passed to WebNavigator along with the same fragment manager that was
            // just popped.
            webViewRouter.openWebPage(activity.supportFragmentManager, effect.authUrl, "")
        }
    }
}
