/*
 * Draws a column of three gift-packet rows, each a card holding a scaled icon and a
 * secondary-colored label resolved from resource ids. MideMexItemsList fixes the rows and spacing,
 * GiftItem resolves the resources and adds the card, and MideMexItem lays out the icon and text.
 */
package app.midemex.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

/**
 * Takes string and drawable resource ids, not values; the card color is painted with padLarge
 * corners while the Surface itself uses a pad24 shape and casts no shadow.
 */
@Composable
private fun GiftItem(
   title: Int,
   icon: Int,
) {
   Surface(
      modifier = Modifier
         .background(
            DesignSystem.colors.background.card,
            RoundedCornerShape(DesignSystem.shapes.spacing.padLarge)
         )
         .fillMaxWidth(),
      shape = RoundedCornerShape(DesignSystem.shapes.spacing.pad24),
      elevation = 0.dp,
   ) {
      MideMexItem(
         text = stringResource(title),
         icon = painterResource(icon),
      )
   }
}


@Composable
private fun MideMexItem(text: String, icon: Painter) {
   Row(
      modifier = Modifier
         .padding(horizontal = DesignSystem.shapes.spacing.pad24, vertical = DesignSystem.shapes.spacing.pad16),
      verticalAlignment = Alignment.CenterVertically,

      ) {

      // Scaling by 1.4 enlarges only the drawing, not the measured size, so the icon spills past
      // its slot toward the text.
      Image(
         painter = icon,
         contentDescription = null,
         modifier = Modifier.scale(1.4f),
      )

      Text(
         text = text,
         modifier = Modifier.padding(start = DesignSystem.shapes.spacing.pad16),
         color = DesignSystem.colors.text.secondary,
         style = DesignSystem.typography.bodyM500,
      )

   }
}


/**
 * Rows and their order are fixed; to add a row, repeat a GiftItem call with its own resource pair
 * and a padSmall spacer between neighbours.
 */
@Composable
fun MideMexItemsList() {
   Column(
      modifier = Modifier
         .padding(horizontal = DesignSystem.shapes.spacing.pad24)
         .padding(top = DesignSystem.shapes.spacing.padLarge, bottom = DesignSystem.shapes.spacing.pad24)
         .offset(y = (-55).dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      GiftItem(ResourceIds.gift_packet_item_first, DrawableIds.ic_gift_packet_item_first)
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.padSmall))
      GiftItem(ResourceIds.gift_packet_item_second, DrawableIds.ic_gift_packet_item_second)
      Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.padSmall))
      GiftItem(ResourceIds.gift_packet_item_third, DrawableIds.ic_gift_packet_item_third)
   }
}
