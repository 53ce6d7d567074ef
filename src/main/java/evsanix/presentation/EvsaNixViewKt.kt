/*
 * Shows DivKit layout data full screen once the state holds div data, sliding it up and fading it
 * in, and slides it back down when the data is cleared. The Div2View is built inside AndroidView's
 * factory. Its configuration carries a variable controller filled with safe-area and screen-size
 * values, plus an action handler that turns url actions DivKit leaves unhandled into CustomAction
 * events. An optional close button and the back key both send CloseClick. The view is cleaned up
 * when AndroidView releases it.
 */
package evsanix.presentation

import android.view.ContextThemeWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.config.DesignSystem
import app.datetime.DimensionUtils
import modifier2.debouncedClickable
import com.yandex.div.DivDataTag
import com.yandex.div.R
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.images.EmptyDivImageLoader
import com.yandex.div.data.Variable
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import evsanix.screen.EvsaNixState
import evsanix.screen.ViewEvent

@Composable
internal fun EvsaNixView(
    state: EvsaNixState,
    onEvent: (ViewEvent) -> Unit,
) {
    // Content is composed only while divData is non-null. An offset lambda returning the full
    // height makes the panel enter from below the bottom edge and exit the same way.
    AnimatedVisibility(
        visible = state.divData != null,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
    ) {
        val context = LocalContext.current
        // The DivKit theme wraps the composition context for the view itself, while the image
        // loader below is built on the application context.
        val themedContext = ContextThemeWrapper(context, R.style.Div_Theme)
        val lifecycleOwner = LocalLifecycleOwner.current
        // we need to manually inject values to global variables
        val globalVariables = buildGlobalVariables()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .evsaNixModifier(),
        ) {
            var divView: Div2View? = null

            // No update block is given, so the data and tag set in the factory stay on this view
            // for its lifetime. Later changes to state.divData reach the screen only if
            // AndroidView recreates the view.
            AndroidView(
                factory = {
                    val configuration = DivConfiguration.Builder(EmptyDivImageLoader(context.applicationContext))
                        .divVariableController(globalVariables)
                        .actionHandler(
                            createActionHandler(
                                onEvent = onEvent,
                            ),
                        )
                        .build()
                    Div2View(
                        Div2Context(
                            baseContext = themedContext,
                            configuration = configuration,
                            lifecycleOwner = lifecycleOwner,
                        ),
                    ).also { view ->
                        view.setData(state.divData, DivDataTag(state.divDataKey))
                        divView = view
                    }
                },
                modifier = Modifier.fillMaxSize(),
                onRelease = { it.cleanup() },
            )

            // The close icon and the back interception exist only while showCloseButton is true.
            // Otherwise back presses are left to other handlers.
            if (state.showCloseButton) {
                Image(
                    painter = painterResource(DesignSystem.icons.navigation.regular.close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .statusBarsPadding()
                        .debouncedClickable(onClick = { onEvent(ViewEvent.CloseClick) })
                        .padding(DesignSystem.dimens.spacing.base)
                        .size(DesignSystem.dimens.iconSize.large),
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                )
                BackHandler { onEvent(ViewEvent.CloseClick) }
            }
        }
    }
}

/**
 * A null indication and interaction source mean the full-screen click catcher shows no ripple or
 * pressed state.
 */
private fun Modifier.evsaNixModifier(): Modifier = this.clickable(
    interactionSource = null,
    indication = null,
) {
    // consumes clicks so they don't reach the content underneath
}

/**
 * control incoming url actions
 */
private fun createActionHandler(
    onEvent: (ViewEvent) -> Unit,
): DivActionHandler {
    // Url actions that reach onEvent leave the DivKit handler, so the presenter decides how they
    // are opened.
    return object : DivActionHandler() {
        override fun handleAction(
            action: DivAction,
            view: DivViewFacade,
            resolver: ExpressionResolver
        ): Boolean {

            // Only when the default handling reports false and the action has a url is the url
            // expression evaluated with this resolver and forwarded as a CustomAction.
            val handled = super.handleAction(action, view, resolver)
            if (!handled && action.url != null) {
                onEvent(
                    ViewEvent.CustomAction(
                        url = action.url?.evaluate(resolver).toString(),
                    ),
                )
            }
            // DivKit is always told the action was not handled, even after it was forwarded.
            return false
        }
    }
}

@Composable
private fun buildGlobalVariables(): DivVariableController =
    DivVariableController().apply {
        // Insets are read in pixels using the current density, then converted to rounded dp so
        // they match the dp units of the configuration values.
        val topSafeArea = DimensionUtils.pxToDpRounded(
            WindowInsets.systemBars
                .getTop(LocalDensity.current),
        )

        val bottomSafeArea = DimensionUtils.pxToDpRounded(
            WindowInsets.systemBars
                .getBottom(LocalDensity.current),
        )

        val width = LocalConfiguration.current.screenWidthDp
        // With screenHeightDp 800, a top inset of 24 dp and a bottom inset of 48 dp, the height
        // becomes 872.
        val height = LocalConfiguration.current.screenHeightDp + topSafeArea + bottomSafeArea

        // These are registered on the controller passed to divVariableController, so div
        // expressions can read them as global variables by these exact names.
        addIntVariable("top_safe_area_height", topSafeArea)
        addIntVariable("bottom_safe_area_height", bottomSafeArea)
        addIntVariable("device_screen_width", width)
        addIntVariable("device_screen_height", height)
    }

private fun DivVariableController.addIntVariable(name: String, value: Int) {
    // putOrUpdate replaces any variable with the same name, so calling this again overwrites the
    // old value instead of adding a duplicate.
    putOrUpdate(Variable.IntegerVariable(name, value))
}
