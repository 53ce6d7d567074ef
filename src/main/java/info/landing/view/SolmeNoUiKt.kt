/*
 * Renders an info landing screen with Jetpack Compose from an InfoLandingState. Content stacks a
 * header image (TopBar) and, below it, a rounded sheet that holds the title, the description and
 * an optional disclaimer, all inside one vertical scroll. BottomBar is separate: it takes a
 * nullable button and is not called from Content here. User input leaves only through the onEvent
 * callback, as the InfoLandingAction values BackClick, OpenUrl and DisclaimerClick. Apart from the
 * remembered scroll state, these composables keep no state of their own.
 */
package info.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.StringIds
import app.ui.compose.invisibleClickable
import app.ui.compose.unboundedClickable
import coil.compose.AsyncImage
import model.InfoLandingAction
import model.InfoLandingState
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ui.compose.DefaultComponents
import ui.compose.bodyStyle
import ui.compose.labelStyle
import ui.compose.title1Style

/**
 * The header height is the width divided by 1.25, so a 400dp-wide screen gives 320dp. The
 * background is applied before statusBarsPadding, so its color also fills behind the status bar
 * while the image and icon are inset below it.
 */
@Composable
fun TopBar(state: InfoLandingState, onEvent: (InfoLandingAction) -> Unit){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.25f)
            .background(colorResource(StringIds.imageBackground))
            .statusBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // A null, empty or whitespace-only URL shows the bundled placeholder, so no image load is
        // started for it.
        if (state.info.imageUrl.isNullOrBlank()){
            Image(
                modifier = Modifier
                    .fillMaxSize(),
                painter = painterResource(DrawableIds.solmeNoPlaceholder),
                contentDescription = null
            )
        } else {
            // Crop scales the loaded image to cover the whole box, keeping its aspect ratio and
            // clipping the overflow.
            AsyncImage(
                model = state.info.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }


        // The icon is declared after the image, so the Box draws it on top. TopCenter alignment
        // centers it together with its padding, which moves it left of center by half of the 21dp
        // end padding.
        Image(modifier = Modifier
                .padding(
                    end = 21.dp,
                    top = 12.dp
                )
                .unboundedClickable(
                    onClick = { onEvent(InfoLandingAction.BackClick) }
                ),
            painter = painterResource(DrawableIds.icBack),
            contentDescription = null
        )
    }
}

/**
 * When button is null, the label falls back to the default string and OpenUrl is sent with a null
 * URL, so whatever handles OpenUrl has to accept null.
 */
@Composable
fun BottomBar(onEvent: (InfoLandingAction) -> Unit, button: SolmeNoDomain.Button?){
    Box(
        Modifier
            .fillMaxWidth()
            .background(colorResource(StringIds.background))
            .padding(
                horizontal = 20.dp,
                vertical = 16.dp
            ),
        contentAlignment = Alignment.Center
    ){
        DefaultComponents.defaultLoaderButton(
            modifier = Modifier
                .fillMaxWidth(),
            isLoading = false,
            text = button?.text ?: stringResource(ResourceIds.defaultButtonText),
            onClick = { onEvent(InfoLandingAction.OpenUrl(button?.actionUrl)) }
        )
    }
}

/**
 * paddingValues is applied before verticalScroll, so the scrolling area stays inside the caller's
 * insets.
 */
@Composable
fun Content(state: InfoLandingState, onEvent: (InfoLandingAction) -> Unit, paddingValues: PaddingValues){
    // The description is capped at 600 characters
    val desc = state.info.description?.take(600)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(state, onEvent)
        // The negative offset pulls the sheet 24dp up over the bottom of the header so the rounded
        // corners overlap the image. Offset does not change the measured size, so a 24dp blank
        // strip remains at the end of the scroll content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = (-24.dp))
                .background(
                    colorResource(StringIds.background),
                    shape = RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp
                    )
                )
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When the title is null, its 32dp spacer is skipped as well, and the description
            // starts 24dp below the top of the sheet.
            state.info.title?.let {
                Spacer(Modifier.height(32.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = title1Style()
                )
            }
            Spacer(Modifier.height(24.dp))
            // The fallback applies only to a null description. An empty description stays empty,
            // because take(600) on "" returns "" and not null.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = desc ?:
                        stringResource(ResourceIds.defaultDescription),
                overflow = TextOverflow.Ellipsis,
                maxLines = 20,
                style = bodyStyle()
            )
            Spacer(Modifier.height(24.dp))
            // The click is enabled only for a non-blank actionUrl. DisclaimerClick carries no URL,
            // so its handler must read the URL from state.
            state.info.disclaimer?.let { disclaimer ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .invisibleClickable(
                            enabled = !disclaimer.actionUrl.isNullOrBlank(),
                            onClick = { onEvent(InfoLandingAction.DisclaimerClick) }
                        ),
                    text = disclaimer.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = labelStyle(
                        color = colorResource(StringIds.textSecondary)
                    )
                )
            }
        }
    }
}
