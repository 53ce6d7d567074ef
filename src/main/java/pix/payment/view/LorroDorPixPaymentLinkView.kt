package pix.payment.view

import app.config.DesignSystem
import app.resources2.ResourceIds
import e2.TextOverflow
import k1.Alignment
import k1.Modifier
import m0.background
import modifier2.appClickable
import O1.stringResource
import S0.Text
import V0.Composable
import s0.Arrangement
import s0.Column
import s0.Spacer
import s0.h
import s0.i
import s0.o

/**
 * A tap anywhere in the column calls onCopyClicked, including on the label, not only on the link
 * text.
 */
@Composable
fun linkView(modifier: Modifier = Modifier, link: String, onCopyClicked: () -> Unit) {
    // The caller's modifier comes before the background and click handler, so whatever it adds
    // sits outside them.
    Column(
        modifier = modifier
            .h()
            .background(DesignSystem.colors.b().n(), DesignSystem.elevations.b().b())
            .o(
                DesignSystem.shapes.c().e(),
                DesignSystem.shapes.c().c()
            )
            .appClickable { onCopyClicked() },
        verticalArrangement = Arrangement.i(),
        horizontalAlignment = Alignment.k()
    ) {
        Text(
            text = stringResource(ResourceIds.linkLabel),
            style = DesignSystem.typography.a(),
            color = DesignSystem.colors.m().d(),
        )

        Spacer(Modifier.i(DesignSystem.shapes.c().d()))

        // The link stays on one line; longer values are cut by the overflow setting instead of
        // wrapping.
        Text(
            modifier = Modifier.h(),
            text = link,
            style = DesignSystem.typography.g(),
            color = DesignSystem.colors.m().b(),
            overflow = TextOverflow.a(),
            maxLines = 1,
        )
    }
}
