/*
 * Shows a clickable promo banner built from a view model's state and sends the view model's
 * navigation side effects to an in-app web view or an external browser. LanvaRoView collects the
 * state and sends OnStart to the view model whenever the lifecycle reaches started. It passes each
 * emitted NavigationEvent through handleSideEffect to performSideEffect, and renders
 * PromoBannerContent with a click callback that reports OnPromoBannerClicked. Inside the banner,
 * the text column measures its own height, and that height sizes both the background image and the
 * side image. The background image's load state decides whether a skeleton or the text and image
 * are drawn.
 */
package lanvaro.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.compose.koinInject
import promo2.NavigationEvent
import promo2.PromoEvent
import promo2.LanvaRoState
import promo2.RentEndPromoViewModel
import ru.altavan.feature_advertising.impl.entity.LanvaRo
import ui.compose.NetworkImage
import app.ui.topbar.BaseSkeleton
import app.ui.modifier.appClickable
import navigation.web.WebNavigator
import app.config.DesignSystem

@Composable
fun LanvaRoView(
    viewModel: RentEndPromoViewModel = koinInject(),
    webNavigator: WebNavigator = koinInject()
) {
    // Reading through the delegate makes this composable recompose whenever the view model
    // publishes a new state.
    val state by viewModel.collectAsState()
    // The cast throws if the composition is hosted by a context that is not a FragmentActivity;
    // the activity is needed for its supportFragmentManager and for starting intents.
    val activity = LocalContext.current as FragmentActivity

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so the observer moves to a new owner if one is supplied, and onDispose
    // removes it so events never reach a view model after this view leaves composition.
    DisposableEffect(key1 = lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // A newly added observer is brought up to the lifecycle's current state, so
                    // OnStart is sent once on registration if the owner is already started, and
                    // again on every later return to started.
                    viewModel.handleEvent(PromoEvent.OnStart)
                }
                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Every NavigationEvent the view model emits is handled with the activity and navigator
    // captured in this composition.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(activity, webNavigator, sideEffect)
    }

    PromoBannerContent(
        banner = state.promoBanner,
        onClick = {
            viewModel.handleEvent(PromoEvent.OnPromoBannerClicked)
        }
    )
}

private fun handleSideEffect(
    activity: FragmentActivity,
    webViewRouter: WebNavigator,
    sideEffect: NavigationEvent,
) {
    performSideEffect(sideEffect, activity, webViewRouter)
}

@Composable
private fun PromoBannerContent(
    banner: LanvaRo?,
    onClick: () -> Unit
) {
    // A null banner composes nothing, so the view takes no space until the state carries a banner.
    if (banner != null) {
        // Colors the banner does not supply fall back to the design system's primary text color.
        val subtitleColor = banner.subtitleColor?.let { Color(it) } ?: DesignSystem.colors.text.primary
        val legalColor = banner.legalColor?.let { Color(it) } ?: DesignSystem.colors.text.primary

        // Measured height of the text column in pixels, used to size the background and the image
        val textHeight = remember { mutableStateOf(0) }
        // This starts at 0, so before the text is measured the background is only sizes.large
        // tall. For example, 120 px at density 2 gives 60 dp, and the background becomes 60 dp
        // plus sizes.large.
        val textHeightDp = with(LocalDensity.current) { textHeight.value.toDp() }

        // Loading starts true so the skeleton shows before Coil reports anything. Loaded is set
        // only on success, so after an error neither the skeleton nor the text and side image are
        // drawn.
        val isLoading = remember { mutableStateOf(true) }
        val isLoaded = remember { mutableStateOf(false) }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.dimens.spacing.medium)
                .height(IntrinsicSize.Max)
                .clip(DesignSystem.shapes.rounded.medium)
                .appClickable(onClick = onClick)
        ) {
            // FillBounds stretches the background to the computed height and full width without
            // keeping its aspect ratio.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(banner.backgroundUrl)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(textHeightDp + DesignSystem.dimens.sizes.large),
                onLoading = {
                    isLoading.value = true
                },
                onSuccess = {
                    isLoading.value = false
                    isLoaded.value = true
                },
                onError = {
                    isLoading.value = false
                },
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )

            if (isLoading.value) {
                BaseSkeleton(
                    size = DesignSystem.dimens.sizes.small,
                    shape = DesignSystem.shapes.rounded.medium
                )
            }

            // The text and side image appear only once the background has loaded, which means the
            // measured height that resizes the background is only known after that.
            if (isLoaded.value) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 0.7 and 0.3 weights split the row's width between text and side image.
                    // Because onSizeChanged comes after the padding, the height it reports
                    // excludes that padding.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .padding(start = DesignSystem.dimens.spacing.medium)
                            .padding(vertical = DesignSystem.dimens.spacing.small)
                            .weight(0.7f)
                            .onSizeChanged {
                                // Writing this state triggers recomposition, which resizes both
                                // images to the new text height.
                                textHeight.value = it.height
                            }
                    ) {
                        // Null or empty texts are skipped; if both are skipped the column measures
                        // 0, so the side image gets zero height.
                        if (!banner.subtitle.isNullOrEmpty()) {
                            Text(
                                text = banner.subtitle,
                                color = subtitleColor,
                                style = DesignSystem.typography.body
                            )
                        }
                        if (!banner.legal.isNullOrEmpty()) {
                            Text(
                                text = banner.legal,
                                modifier = Modifier
                                    .padding(top = DesignSystem.dimens.spacing.extraSmall),
                                color = legalColor,
                                style = DesignSystem.typography.caption
                            )
                        }
                    }
                    NetworkImage(
                        modifier = Modifier
                            .height(textHeightDp)
                            .weight(0.3f),
                        url = banner.imageUrl
                    )
                }
            }
        }
    }
}

private fun performSideEffect(
    effect: NavigationEvent,
    activity: FragmentActivity,
    webViewRouter: WebNavigator,
) {
    when (effect) {
        is NavigationEvent.OpenWebView -> {
            val supportFragmentManager = activity.supportFragmentManager
            // Opens the URL inside the app through the navigator, which is given the activity's
            // fragment manager.
            webViewRouter.openWebPage(supportFragmentManager, effect.url, "")
        }
        is NavigationEvent.OpenBrowser -> {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(effect.url)
                // If no installed app resolves the view intent, nothing is started and the click
                // has no visible effect, rather than startActivity throwing.
                if (resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(this)
                }
            }
        }
    }
}
