package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

/** The gap a bottom sheet's content ends with, above the navigation bar. */
@Composable
fun SheetBottomSpacer() = Spacer(Modifier.navigationBarsPadding().height(DesignSystem.dimens.spacing.large))
