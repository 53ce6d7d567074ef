/*
 * Shows a full-screen waiting view for a Pix payment: a centred message, an icon at the top end, a
 * card with pixHash, and a primary button at the bottom. The view holds no state. Each of its
 * three tap targets goes through one of the private helpers below, which builds a
 * mitetec.ScreenEvent and passes it to the caller's onEvent, so the caller decides what each tap
 * does.
 */
package pix.payment.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import app.config.DesignSystem
import app.resources2.ResourceIds
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.modifier.appClickable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun awaitView(pixHash: String, onEvent: (mitetec.ScreenEvent) -> Unit) {
    // Children of a Box overlap rather than stack. The link card and the button are both placed at
    // bottom centre and are kept apart only by their own bottom paddings. The icon overrides this
    // with its own TopEnd alignment.
    Box(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // This full-size inner Box centres the message in the whole inset screen area, so the
        // message does not follow the outer BottomCenter alignment.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            app.ui.topbar.CenteredMessage(
                topPart = app.ui.topbar.TopPart.CustomIcon(
                    DesignSystem.spacing.b().c().P0
                ),
                title = stringResource(ResourceIds.title),
                subtitle = stringResource(ResourceIds.message),
            )
        }
        // This icon is the only control on the screen that emits CheckCyviRioStatus; its tap shows
        // no ripple.
        Icon(
            painter = painterResource(DesignSystem.spacing.b().c().F()),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.shapes.c().e())
                .padding(DesignSystem.shapes.b().k())
                .align(Alignment.TopEnd)
                .appClickable(
                    showRipple = false
                ) {
                    emitPrimaryAction(onEvent)
                },
            tint = DesignSystem.colors.i().e(),
        )

        // pixHash is passed by position as linkView's link argument after the named modifier, and
        // the trailing lambda becomes its onCopyClicked.
        linkView(modifier = Modifier.padding(
            start = DesignSystem.shapes.b().i(),
            end = DesignSystem.shapes.b().i(),
            bottom = DesignSystem.shapes.b().a()
        ),pixHash) {
                emitCopyClick(onEvent)
            }

        PrimaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.b().i(),
                end = DesignSystem.shapes.b().i(),
                bottom = DesignSystem.shapes.b().m(),
            ),
            text = stringResource(ResourceIds.buttonText),
        ) {
            emitSecondaryAction(onEvent)
        }

    }
}
/**
 * Each helper sends exactly one fixed event per call and never inspects or changes any state.
 */
private fun emitPrimaryAction(onEvent: (mitetec.ScreenEvent) -> Unit) {
    onEvent(mitetec.ScreenEvent.CheckCyviRioStatus)
}
private fun emitCopyClick(onEvent: (mitetec.ScreenEvent) -> Unit) {
    onEvent(mitetec.ScreenEvent.BackAction)
}

private fun emitSecondaryAction(onEvent: (mitetec.ScreenEvent) -> Unit) {
    onEvent(mitetec.ScreenEvent.BackAction)
}
