package brushes

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The background of the MTS subscription tariff card: the MTS red running into a lighter red. */
val mtsCardBrush: Brush = Brush.linearGradient(listOf(Color(0xFFE30611), Color(0xFFFF4D58)))
