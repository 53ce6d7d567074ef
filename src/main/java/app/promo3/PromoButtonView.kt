/*
 * Collects PromoViewModel's state and side effects. The state decides whether the Row is drawn,
 * and a tap goes back to the view model as OnPromoButtonClicked. The view model then answers with
 * an effect that opens the link. A lifecycle observer sends OnStart on every ON_START, so the
 * button is asked for again each time the host comes back to the foreground. The image and the
 * title are each optional and drawn only when present.
 */
package app.promo3

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import advertising.promo.PromoEffect
import advertising.promo.PromoEvent
import advertising.promo.PromoViewModel
import app.config.DesignSystem
import app.ui.modifier.appClickable
import navigation.web.WebNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ui.compose.NetworkImage

/**
 * The promo button over the map: the image and title of the button PromoViewModel loads, shown
 * while [isPhone] (the map's promo slot is open) and a button is loaded; a tap acts on its link.
 */
@Composable
fun PromoButtonView(
    modifier: Modifier = Modifier,
    isPhone: Boolean,
    viewModel: PromoViewModel = koinViewModel(),
    webNavigator: WebNavigator = koinInject(),
) {
    val state by viewModel.collectAsState()
    // The cast throws unless the composable's context is a FragmentActivity, whose fragment
    // manager the web navigator needs.
    val activity = LocalContext.current as FragmentActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each start refreshes the configs and reloads the button.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) viewModel.onEvent(PromoEvent.OnStart)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose, or when the lifecycle owner changes, stops an old
        // owner from sending OnStart to this view model.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val button = state.promoButton
    // Both conditions must hold; without a loaded button nothing is drawn, not even an empty
    // container.
    if (isPhone && button != null) {
        Row(
            modifier = modifier
                .clip(DesignSystem.shapes.rounded.medium)
                .background(DesignSystem.colors.surface.plain)
                .appClickable { viewModel.onEvent(PromoEvent.OnPromoButtonClicked) }
                .padding(DesignSystem.dimens.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small),
        ) {
            if (button.imageUrl != null) {
                NetworkImage(modifier = Modifier.size(DesignSystem.dimens.sizes.small), url = button.imageUrl)
            }
            button.title?.let { Text(text = it, color = DesignSystem.colors.text.primary, style = DesignSystem.typography.body) }
        }
    }

    // OpenExternalLink and OpenBrowser are handled the same way, outside the app; OpenWebView
    // opens inside the app through the web navigator, with an empty string as its third argument.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is PromoEffect.OpenWebView -> webNavigator.openWebPage(activity.supportFragmentManager, effect.url, "")
            is PromoEffect.OpenExternalLink -> openOutside(activity, effect.url)
            is PromoEffect.OpenBrowser -> openOutside(activity, effect.url)
        }
    }
}

/** Opens the link in the app that handles it; nothing opens when none does. */
private fun openOutside(activity: FragmentActivity, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
    // throws when no app handles the link.
    if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
}
