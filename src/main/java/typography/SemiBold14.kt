package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.config.DesignSystem

/** 14sp semi-bold text in the design system's body style (the ride's bottom bar buttons). */
@Composable
fun semiBold14(): TextStyle = DesignSystem.typography.subtitle1.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
