/*
 * Draws the welcome screen's bottom panel: a rounded sheet pinned to the bottom of the enclosing
 * box, holding a title with an inline icon, a primary button and a sentence with two policy links.
 * No action is handled here; each tap or long press becomes a WelcomeEvent passed to onEvent.
 * WelcomeScreenBottomContent lays out the panel and hands the policy sentence to PoliciesText.
 * PoliciesText builds an annotated string whose two clickable spans share one Mutex, so taps on
 * either link are dropped while an earlier tap is still being handled.
 */
package BG

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.components.ButtonState
import theme.components.PrimaryButton as Content
import ui.compose.TextWithEndContent
import app.config.DesignSystem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.auth.WelcomeEvent
import resources.R
import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextAlign
import modifier2.testId

/**
 * The target lambda ignores the page and returns 26, which this lint check would flag; the value
 * only moves away from 26 while a transition runs.
 */
@SuppressLint("UnusedTransitionTargetStateParameter")
@Composable
fun BoxScope.WelcomeScreenBottomContent(
    currentPage: Int,
    accessionPolicy: String,
    privacyPolicy: String,
    onEvent: (WelcomeEvent) -> Unit,
    buttonState: ButtonState,
) {
    // The icon width pulses briefly whenever the page changes
    val animatedPage by updateTransition(currentPage, label = "")
        .animateInt(
            transitionSpec = {
                keyframes {
                    durationMillis = 200
                    // At rest the width is 26; on each change of currentPage it rises to 32 at 100
                    // ms and falls back to 26 at 200 ms, a 6 dp pulse.
                    26 at 0
                    32 at 100
                    26 at 200
                }
            },
            label = ""
        ) { 26 }

    // The background is drawn before the inset padding, so it reaches under the navigation bar
    // while the content stays above it. The click has no indication, so a tap anywhere on the
    // panel sends ShowLogin with no ripple.
    Column (
        modifier = Modifier
            .background(
                color = DesignSystem.colors.background.primary,
                shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
            )
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(
                top = DesignSystem.dimens.spacing.medium,
                bottom = DesignSystem.dimens.spacing.large,
            )
            .testId("WelcomeContent")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onEvent(WelcomeEvent.ShowLogin) },
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the title and button get this large horizontal padding; the policy sentence below
        // sets its own.
        Column (
            modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.large),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Placeholder reserves a 32 by 32 sp, vertically centred slot in the title text,
            // and the trailing lambda supplies the image for it.
            TextWithEndContent(
                Modifier
                    .pointerInput(Unit) {
                        // With the Unit key this detector is installed once and is not restarted
                        // on recomposition. A long press sends CheckGpsStatus and a tap sends
                        // ShowLogin.
                        detectTapGestures(
                            onLongPress = { onEvent(WelcomeEvent.CheckGpsStatus) },
                            onTap = { onEvent(WelcomeEvent.ShowLogin) },
                        )
                    }
                    .padding(start = DesignSystem.dimens.spacing.small)
                    .testId("WelcomeTitle"),
                stringResource(R.string.welcome_title),
                Placeholder(32.sp, 32.sp, PlaceholderVerticalAlign.Center),
                DesignSystem.typography.title,
            ) {
                // currentPage is passed straight to painterResource, so it must be a drawable
                // resource id. The width follows the animated 26 to 32 value.
                Image(
                    painter = painterResource(currentPage),
                    contentDescription = null,
                    modifier = Modifier
                        .width(animatedPage.dp)
                        .align(Alignment.Center),
                )
            }
            // Content is the import alias of PrimaryButton; buttonState is passed through
            // unchanged.
            Content(
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.spacing.medium)
                    .testId("WelcomeNextButton"),
                text = stringResource(R.string.welcome_button_next_label),
                state = buttonState,
                onClick = { onEvent(WelcomeEvent.ContinueClicked) },
            )
        }
        // A tap on either policy link sends PhoneInput carrying that link's string.
        PoliciesText(
            modifier = Modifier.padding(
                top = DesignSystem.dimens.spacing.normal,
                start = DesignSystem.dimens.spacing.normal,
                end = DesignSystem.dimens.spacing.normal,
            ),
            accessionPolicyLink = accessionPolicy,
            privacyPolicyLink = privacyPolicy,
            onPolicyClick = { onEvent(WelcomeEvent.PhoneInput(it)) },
        )
    }
}

/**
 * Builds the sentence part 1, accession link, a comma, part 3, then privacy link, and reports each
 * link tap through onPolicyClick with that link's string.
 */
@Composable
private fun PoliciesText(
    modifier: Modifier = Modifier,
    accessionPolicyLink: String,
    privacyPolicyLink: String,
    onPolicyClick: (String) -> Unit,
) {
    // Coroutines launched from this scope are cancelled when PoliciesText leaves composition,
    // which also releases a lock held during the delay.
    val scope = rememberCoroutineScope()
    // Guards against repeated link taps while a click is still being handled
    val agreementLocked by remember { mutableStateOf(Mutex()) }

    // The four strings are joined in this order with no extra spaces other than the comma added
    // below.
    val agreePart1 = stringResource(R.string.welcome_agree_part_1)
    val accessionText = stringResource(R.string.welcome_agree_part_2_accession)
    val agreePart3 = stringResource(R.string.welcome_agree_part_3)
    val privacyText = stringResource(R.string.welcome_agree_part_4_privacy)
    // One base style serves both plain and link spans, so the links differ only by underline and,
    // for privacy, bold weight.
    val policyStyle = DesignSystem.typography.welcomeAboutPolicies.toSpanStyle().copy(
        color = DesignSystem.colors.text.secondary,
        fontSize = 11.sp,
    )

    val agreementText = buildAnnotatedString {
        withStyle(
            style = policyStyle,
        ) {
            append(agreePart1)
        }
        // This annotation spans exactly the accession text and is closed by the pop() after the
        // link; the clickable link itself is tagged with the link string.
        pushStringAnnotation("accessionPolicyTag", accessionPolicyLink)

        withLink(
            link = LinkAnnotation.Clickable(
                tag = accessionPolicyLink,
                styles = TextLinkStyles(
                    style = policyStyle.copy(textDecoration = TextDecoration.Underline),
                ),
                linkInteractionListener = {
                    if (agreementLocked.isLocked.not()) {
                        // The isLocked check drops a tap while the lock is held, and the coroutine
                        // holds it for the callback plus 500 ms. With a quick callback, a second
                        // tap at 300 ms is ignored and one at 700 ms is handled. A tap that passes
                        // the check before the first coroutine takes the lock is not dropped; it
                        // waits in withLock and runs afterwards.
                        scope.launch(Dispatchers.Default) {
                            agreementLocked.withLock {
                                // The callback runs on Dispatchers.Default, not on the main
                                // thread.
                                onPolicyClick(accessionPolicyLink)
                                delay(500)
                            }
                        }
                    }
                },
            ),
        ) {
            append(accessionText)
        }

        // Closes the accession string annotation; withLink closes its own span.
        pop()
        withStyle(
            style = policyStyle,
        ) {
            append(", ")
            append(agreePart3)
        }
        pushStringAnnotation("privacyPolicyTag", privacyPolicyLink)

        // The privacy link is bold as well as underlined, unlike the accession link.
        withLink(
            link = LinkAnnotation.Clickable(
                tag = privacyPolicyLink,
                styles = TextLinkStyles(
                    style = policyStyle.copy(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
                ),
                linkInteractionListener = {
                    if (agreementLocked.isLocked.not()) {
                        // This is the same Mutex as the accession link, so a tap on either link
                        // blocks both for the window.
                        scope.launch(Dispatchers.Default) {
                            agreementLocked.withLock {
                                onPolicyClick(privacyPolicyLink)
                                delay(500)
                            }
                        }
                    }
                },
            ),
        ) {
            append(privacyText)
        }

        // Closes the privacy string annotation.
        pop()
    }

    // The caller's modifier comes before fillMaxWidth. Link taps are handled by the LinkAnnotation
    // spans, so Text needs no clickable modifier.
    Text(
        modifier = modifier
            .fillMaxWidth()
            .testId("WelcomeAccessionAgreementTitle"),
        text = agreementText,
        style = DesignSystem.typography.welcomeAboutPolicies.copy(textAlign = TextAlign.Center),
    )
}
