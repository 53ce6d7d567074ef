/*
 * Renders a package details sheet: a gradient backdrop with header artwork, then a rounded white
 * panel holding a details card, a divider, a city description and a full-width button.
 * LorroDorDetailsSheet picks the gradient and header image from state.isJetApp, then passes the
 * state and both callbacks to PackageDetailsContent. PackageDetailsContent builds the description
 * as plain text or, when state.showAllCities is true, adds a styled "show all cities" part and
 * makes the text tappable. The only local state is a remembered interaction source; all data comes
 * from the passed state, and taps go out through the two callbacks.
 */
package detailsScreen.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifier2.testId
import ui.widgets.buttons.SecondaryButton
import app.ui.topbar.DividerLine as Divider
import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import tariff.details.LorroDorDetailsState as PackageDetailsState
import resources.R

/**
 * Vertical gradient used when isJetApp is false. Start and end share x = 0, so colours change only
 * from top to bottom over the first 900 px; below that the last colour continues under the default
 * clamp tile mode.
 */
private val idleBackground = Brush.linearGradient(
    colors = LegacyBrushGradients.swatchList3,
    start = Offset(x = 0f, y = 0f),
    end = Offset(x = 0f, y = 900f)
)

/**
 * Same geometry as idleBackground but with swatchList2, chosen when isJetApp is true.
 */
private val activeBackground = Brush.linearGradient(
    colors = LegacyBrushGradients.swatchList2,
    start = Offset(x = 0f, y = 0f),
    end = Offset(x = 0f, y = 900f)
)

/**
 * The outer Column stacks the header box above the content, and its gradient shows behind the
 * header and in the rounded top corners of the content panel.
 */
@Composable
fun LorroDorDetailsSheet(
    state: PackageDetailsState,
    onCloseButtonClick: () -> Unit,
    onShowAllCitiesClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                brush = if (state.isJetApp) activeBackground else idleBackground
            )
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column {
                // Header artwork differs for the jet app
                Image(
                    painter = painterResource(
                        id = if (state.isJetApp) {
                            R.drawable.tariff_package_details_header_jet
                        } else {
                            R.drawable.tariff_package_details_header
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // A Spacer with only top padding takes that padding as its height, so this leaves
                // headerGap of gradient below the image before the content panel starts.
                Spacer(
                    modifier = Modifier
                        .padding(
                            top = DesignSystem.spacing.sheet.headerGap
                        )
                )
            }
        }
        // Both callbacks pass through unchanged; this composable handles no taps itself.
        PackageDetailsContent(
            state = state,
            onCloseButtonClick = onCloseButtonClick,
            onShowAllCitiesClick = onShowAllCitiesClick
        )
    }
}

@Composable
private fun PackageDetailsContent(
    state: PackageDetailsState,
    onCloseButtonClick: () -> Unit,
    onShowAllCitiesClick: () -> Unit
) {
    // Both branches format the same cities string from descriptionCitiesText, so the two results
    // differ only by the appended link text.
    val description: AnnotatedString = if (state.showAllCities) {
        buildAnnotatedString {
            append(
                stringResource(
                    id = R.string.annotated_string__tariff_details_description__cities,
                    state.descriptionCitiesText
                )
            )
            // Plain space kept outside the pushed style so it takes the base text style.
            append(" ")
            // The style is left open, so it runs to the end of the text
            pushStyle(
                SpanStyle(
                    color = DesignSystem.colors.brand.foreground.primary,
                    fontSize = DesignSystem.typography.body.fontSize
                )
            )
            // This text inherits the brand colour and body font size pushed above, so it is the
            // styled link part.
            append(
                stringResource(id = R.string.annotated_string__tariff_details_description__show_all_cities)
            )
        }
    } else {
        AnnotatedString(
            stringResource(
                id = R.string.annotated_string__tariff_details_description__cities,
                state.descriptionCitiesText
            )
        )
    }
    // The outer panel paints the sheet colour with 32 dp top corners. The inner white column uses
    // the same radius, so any width the white column leaves uncovered shows the sheet colour.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.sheet,
                shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each of these padding-only Spacers adds 20 dp of vertical gap.
            Spacer(
                modifier = Modifier
                    .padding(
                        top = 20.dp
                    )
            )
            // The card gets only currentPackageDetails, not the whole state.
            LorroDorDetailsCard(state.currentPackageDetails)
            // Divider is inset 30 dp on each side.
            Divider(
                modifier = Modifier
                    .padding(
                        start = 30.dp,
                        end = 30.dp
                    )
            )
            Spacer(
                modifier = Modifier
                    .padding(
                        top = 20.dp
                    )
            )
            // The whole text block is the tap target, not just the link span. A tap calls
            // onShowAllCitiesClick only when showAllCities is true.
            BasicText(
                text = description,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.spacing.sheet.contentPadding,
                        end = DesignSystem.spacing.sheet.contentPadding
                    )
                    .fillMaxWidth()
                    .testId("PackageDetailsShowAllCities")
                    .clickable(
                        enabled = state.showAllCities,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            description.getStringAnnotations(0, description.length)

                            onShowAllCitiesClick()
                        }
                    ),
                style = DesignSystem.typography.body.copy(
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center
                )
            )
            // The bottom gap matches the horizontal content padding, so the text has equal spacing
            // at its sides and below.
            Spacer(
                modifier = Modifier
                    .padding(
                        top = DesignSystem.spacing.sheet.contentPadding
                    )
            )
        }
    }
    // PackageDetailsContent emits two sibling Columns. They stack only because
    // LorroDorDetailsSheet calls it inside a Column.
    Column(
        modifier = Modifier
            .background(
                color = DesignSystem.colors.background.sheet
            )
            .fillMaxWidth()
            .padding(
                bottom = 12.dp
            )
    ) {
        // Padding is applied before height, so the button keeps a 56 dp height inside 20 dp side
        // insets and 24 dp of bottom padding. With the Column's 12 dp bottom padding, this leaves
        // 36 dp below the button. A tap calls onCloseButtonClick.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 24.dp
                )
                .height(56.dp),
            text = stringResource(id = R.string.annotated_string__tariff_details__more_info),
            onClick = {
                onCloseButtonClick()
            }
        )
    }
}
