/*
 * Builds a "how it works" section: a title above a single elevated card. Inside the card, each
 * HowItWorksInformation entry becomes one row with an image and text, and dividers sit between the
 * rows. HowItWorksContent applies the 20dp side inset and the title, howItWorksColumn walks the
 * list and decides where dividers go, and HowItWorksItem draws one row.
 */
package app.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.R
import ui.compose.DefaultComponents
import ui.compose.NetworkImage
import ui.compose.bodyStyle
import ui.compose.title2Style
import modifier2.testId
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView

@Composable
fun HowItWorksContent(howItWorks: List<PlusLandingInfoView.HowItWorksInformation>) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .testId("PlusPromotionHowItWorksContentText"),
            style = title2Style(),
            text = stringResource(R.string.plus_promotion_how_it_works_title)
        )
        // The card has 2dp of elevation, and its background and shape share 24dp rounded corners.
        Surface(
            modifier = Modifier.background(
                color = colorResource(R.color.plus_promotion_card_background),
                shape = RoundedCornerShape(24.dp)
            ),
            shape = RoundedCornerShape(24.dp),
            elevation = 2.dp,
        ) {
            howItWorksColumn(howItWorks)
        }
    }
}

@Composable
private fun howItWorksColumn(list: List<PlusLandingInfoView.HowItWorksInformation>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A divider is added only after rows that are not the last, so three entries give dividers
        // after index 0 and index 1, which is two dividers. An empty list leaves an empty column
        // inside the card.
        list.forEachIndexed { index, it ->
            HowItWorksItem(it)
            if (index < list.size - 1) {
                DefaultComponents.contentDivider(
                    modifier = Modifier.testId("PlusPromotionHowItWorksContentDivider")
                )
            }
        }
    }
}

@Composable
private fun HowItWorksItem(information: PlusLandingInfoView.HowItWorksInformation) {
    // Each row is padded 20dp left and right and 16dp top and bottom, and its image and text are
    // centered vertically.
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is a 48dp cropped square, and the text begins 16dp to its right.
        NetworkImage(
            url = information.image,
            modifier = Modifier
                .size(48.dp)
                .testId("PlusPromotionHowItWorksItemImage"),
            contentScale = ContentScale.Crop
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp)
                .testId("PlusPromotionHowItWorksItemText"),
            style = bodyStyle(),
            text = information.text
        )
    }
}
