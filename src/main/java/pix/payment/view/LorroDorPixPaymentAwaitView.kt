package pix.payment.view

import app.config.DesignSystem
import app.resources2.ResourceIds
import k1.Alignment
import k1.Modifier
import modifier2.appClickable
import O1.painterResource
import O1.stringResource
import S0.Icon
import V0.Composable
import s0.Box
import s0.f
import s0.k
import s0.n
import s0.r
import s0.s
import ui.widgets.buttons.PrimaryButton

/**
 * Outer Box stacks its children in declaration order, so the icon, link box and button draw over
 * the centred message where they overlap.
 */
@Composable
internal fun awaitView(pixHash: String, onEvent: (mitetec.ScreenEvent) -> Unit) {
    Box(
        modifier = Modifier.f().k(),
        contentAlignment = Alignment.b()
    ) {
        Box(
            modifier = Modifier.f(),
            contentAlignment = Alignment.e()
        ) {
            app.ui.topbar.CenteredMessage(
                topPart = app.ui.topbar.TopPart.CustomIcon(
                    DesignSystem.spacing.b().c().P0()
                ),
                title = stringResource(ResourceIds.title),
                message = stringResource(ResourceIds.message),
            )
        }
        // This icon is the only control on the screen that emits CheckCyviRioStatus; its tap shows
        // no ripple.
        Icon(
            painter = painterResource(DesignSystem.spacing.b().c().F()),
            contentDescription = null,
            modifier = Modifier
                .n(DesignSystem.shapes.c().e())
                .s(DesignSystem.shapes.b().k())
                .align(Alignment.n())
                .appClickable(
                    withRipple = false
                ) {
                    emitPrimaryAction(onEvent)
                },
            tint = DesignSystem.colors.i().e(),
        )

        // pixHash is passed as the link text; tapping the box emits BackAction, the same event as
        // the button below.
        linkView(modifier = Modifier.r(
            start = DesignSystem.shapes.b().i(),
            end = DesignSystem.shapes.b().i(),
            bottom = DesignSystem.shapes.b().a()
        ),pixHash) {
                emitCopyClick(onEvent)
            }

        PrimaryButton(
            modifier = Modifier.r(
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
 * Each helper sends exactly one event per call.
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
