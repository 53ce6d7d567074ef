/*
 * Renders the menu footer row, with a clickable legal link beside the version details. The version
 * label joins the localized prefix, versionName and versionCode. The pipeline number appears
 * beneath it only while the injected FlagrSettings reports isActive.
 */
package menu.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import configuration.api.FlagrSettings
import modifier2.testId
import org.koin.compose.koinInject

@Composable
internal fun InfoSection(
    versionCode: String,
    versionName: String,
    pipelineNumber: String,
    onLegalClick: () -> Unit,
) {
    // Resolved through Koin during composition, so a FlagrSettings binding must be registered
    // before this composable runs.
    val flagrSettings: FlagrSettings = koinInject()
    // For example, versionName "2.4.1" and versionCode "310" give the prefix followed by " 2.4.1
    // (310)". Plain concatenation means empty inputs still leave the spaces and parentheses.
    val versionText = stringResource(R.string.menu_version) + " " + versionName + " (" + versionCode + ")"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DesignSystem.dimens.padding.m)
            .padding(horizontal = DesignSystem.dimens.padding.xl),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        Text(
            modifier = Modifier
                .clickable(onClick = onLegalClick)
                .testId("MenuLegalText"),
            text = stringResource(R.string.menu_legal),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body,
        )
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = versionText,
                modifier = Modifier,
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body,
            )
            // When isActive is false, the column holds only the version line and pipelineNumber is
            // not displayed.
            if (flagrSettings.isActive) {
                Text(
                    text = pipelineNumber,
                    modifier = Modifier.padding(top = DesignSystem.dimens.padding.l),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.body,
                )
            }
        }
    }
}
