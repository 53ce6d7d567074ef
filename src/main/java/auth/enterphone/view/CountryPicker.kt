/*
 * Draws a tappable, rounded country selector showing a circular flag image followed by a chevron.
 * The flag drawable is looked up by a name built from flagIconName, and the lookup is cached until
 * that name changes. Taps go straight to onCountryClicked; no selection state lives here.
 */
package auth.enterphone.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.appClickable
import modifier2.testId

@Composable
fun CountryPicker(
    flagIconName: String,
    onCountryClicked: () -> Unit
){
    val context = LocalContext.current

    // Flag drawables are resolved by name at runtime
    val flagResId = remember(flagIconName) {
        context.resources.getIdentifier(
            "ic_country_flag_$flagIconName",
            "drawable",
            context.packageName
        )
    }

    // The background is painted before clip and appClickable, so whatever appClickable draws is
    // clipped to the rounded shape. Padding comes after appClickable, so the padded edges are also
    // tappable.
    Row(
        modifier = Modifier
            .height(DesignSystem.dimens.sizes.inputHeight)
            .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.medium)
            .clip(DesignSystem.shapes.rounded.medium)
            .appClickable { onCountryClicked() }
            .padding(start = DesignSystem.dimens.spacing.medium, end = DesignSystem.dimens.spacing.small)
            .testId("CountryPickerButton"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The flag is fitted into a 22.dp box and cropped to a circle; it has no content
        // description.
        Image(
            painter = painterResource(flagResId),
                contentDescription = null,
            modifier = Modifier
                .testId("EnterPhoneCountryPickerButton")
                .size(22.dp)
                .clip(DesignSystem.shapes.circle),
                contentScale = ContentScale.Fit
        )

        // The chevron has no content description either.
        Image(
            painter = painterResource(DesignSystem.icons.navigation.arrows.chevron),
            contentDescription = null
        )
    }

}
