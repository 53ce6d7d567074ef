/*
 * Draws a fixed, centred column with an image, a title and a description, taking all content from
 * resources and all spacing from DesignSystem. It takes no parameters and reads no state, so it
 * never uses TelsaTiaState and shows no buttons.
 */
package telsatia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifiers.screenTag

@Composable
fun TelsaTiaView() {

    // fillMaxWidth with CenterHorizontally centres each child across the full width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .screenTag("TelsaTiaScreen"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A null contentDescription makes accessibility services treat the image as decorative.
        Image(
            painter = painterResource(id = DrawableIds.ubike_pb),
            contentDescription = null,
            modifier = Modifier.padding(top = DesignSystem.shapes.spacing.imageTop)
        )

        Text(
            text = stringResource(id = ResourceIds.ubike_popup_title),
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.horizontal, vertical = DesignSystem.shapes.spacing.vertical),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )

        // Chained padding calls add up, so the description gets the title's horizontal inset plus
        // a bottom gap.
        Text(
            text = stringResource(id = ResourceIds.ubike_popup_description),
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                .padding(bottom = DesignSystem.shapes.spacing.bottom),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )

    }
}
