/*
 * Builds the gift-packet sheet as one centered column: header image, two info texts, the item
 * list, and a primary button whose click sends GiftPacketEvent.OnClickButton through onEvent. The
 * texts and list are drawn 55dp higher than laid out, and the button is lifted by a share of
 * screen height to close the gap this leaves.
 */
package app.midemex.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import presentation.GiftPacketEvent
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun MideMexSheet(onEvent: (GiftPacketEvent) -> Unit) {


   val configuration = LocalConfiguration.current
   val screenHeight = configuration.screenHeightDp.dp
   // Сдвиг кнопки вверх на 6,5% высоты экрана
   val noOffset = remember { screenHeight * -0.065f }

   Column(

      modifier = Modifier
         .fillMaxWidth()
         .padding(top = DesignSystem.shapes.spacing.pad11),
      horizontalAlignment = Alignment.CenterHorizontally

   ) {

      Image(
         painter = painterResource(DrawableIds.img_gift_packet_header),
         contentDescription = null,
      )

      // TextInfoItems has no container of its own, so its two Text nodes become direct children of
      // this Column and are centered by it.
      TextInfoItems()

      MideMexItemsList()

      PrimaryButton(
         modifier = Modifier
            .fillMaxWidth()
            .padding(start = DesignSystem.shapes.spacing.pad24, end = DesignSystem.shapes.spacing.pad24)
            .offset(y = noOffset),
         text = stringResource(ResourceIds.gift_packet_button),
         state = ButtonState.DEFAULT,
         onClick = { onEvent(GiftPacketEvent.OnClickButton) }
      )

   }


}

@Composable
private fun TextInfoItems() {
   // Both texts are drawn 55dp higher than their layout slots. MideMexItemsList uses the same
   // -55dp offset, so keep the two values equal.
   val offset = -55

   Text(
      text = stringResource(ResourceIds.gift_packet_info_first),
      modifier = Modifier
         .fillMaxWidth()
         .offset(y = offset.dp),
      color = DesignSystem.colors.text.primary,
      textAlign = TextAlign.Center,
      style = DesignSystem.typography.bodyM500
   )

   Text(
      text = stringResource(ResourceIds.gift_packet_info_second),
      modifier = Modifier
         .fillMaxWidth()
         .padding(top = DesignSystem.shapes.spacing.pad16)
         .offset(y = offset.dp),
      color = DesignSystem.colors.text.primary,
      textAlign = TextAlign.Center,
      style = DesignSystem.typography.bodyM400
   )

}
