/*
 * Draws the connection screen by dispatching on the state's connectionState to one composable per
 * branch: the user data form, the code entry, a result message, or a fixed error screen. Every
 * user action leaves the screen only as a ViewEvent passed to the single onEvent callback, so the
 * screens hold no flow state of their own; only focus requesters and scroll position are
 * remembered locally. Moving between screens happens only when a new state with a different
 * connectionState is passed in. The result and error screens share one layout: a centered message
 * with buttons pinned to the bottom.
 */
package biometric.connect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.systemGesturesPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.ui.topbar.topBarWithSubtitle
import ralletra.BribeZaState
import ralletra.ConnectionState
import ralletra.ViewEvent
import biometric.sms.InputCodeView
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun BribeZaView(
    state: BribeZaState,
    onEvent: (ViewEvent) -> Unit,
) {
    // Binding the subject to a local val lets each branch smart-cast it, so the typed sub-state,
    // not the whole BribeZaState, is handed to each screen; only the form also receives the two
    // policy URLs from the outer state.
    when (val connectionState = state.connectionState) {
        is ConnectionState.InputUserData -> InputUserDataView(
            state = connectionState,
            usageConditionsUrl = state.usageConditionsUrl,
            personalDataUrl = state.personalDataUrl,
            onEvent = onEvent,
        )

        is ConnectionState.InputCode -> InputCodeView(
            state = connectionState,
            onEvent = onEvent,
        )

        is ConnectionState.Result2 -> ResultView(
            state = connectionState,
            onEvent = onEvent,
        )

        is ConnectionState.Error -> ErrorView(
            onEvent = onEvent,
        )
    }
}

/**
 * Takes no state, so every error looks the same: the fixed error title and subtitle from
 * resources, plus a help action and a back action.
 */
@Composable
private fun ErrorView(
    onEvent: (ViewEvent) -> Unit,
) {
    // Built fresh on each recomposition; it always carries ProcessingState.Error, unlike
    // ResultView, which takes its icon state from the incoming state.
    val loaderState = TopPart.Processing(ProcessingState.Error)

    // Box stacks its children, so the full-size inner Box centers the message over the whole
    // screen while the button Column, aligned by the outer BottomCenter, overlays its bottom edge;
    // systemGesturesPadding keeps both clear of the system gesture areas.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.main)
            .systemGesturesPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CenteredMessage(
                topPart = loaderState,
                title = stringResource(ResourceIds.errorTitle),
                subtitle = stringResource(ResourceIds.errorSubtitle)
            )
        }

        // The primary help button sits above the secondary back button; only the last button gets
        // bottomGap, so the stack keeps a larger margin from the screen edge than between the
        // buttons.
        Column {
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.screenPadding)
                    .padding(bottom = DesignSystem.dimens.spacing.itemGap),
                text = stringResource(ResourceIds.helpButton),
                onClick = { onEvent(ViewEvent.OnHelpClick) }
            )

            SecondaryButton(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.screenPadding)
                    .padding(bottom = DesignSystem.dimens.spacing.bottomGap),
                text = stringResource(ResourceIds.backButton),
                onClick = { onEvent(ViewEvent.OnNavigateBack) }
            )
        }
    }
}

@Composable
private fun InputUserDataView(
    state: ConnectionState.InputUserData,
    usageConditionsUrl: String?,
    personalDataUrl: String?,
    onEvent: (ViewEvent) -> Unit,
) {
    // remember keeps the same FocusRequester across recompositions; a fresh one on each
    // recomposition would no longer be attached to the field that registered it, and the phone
    // field's onNext would have no target.
    val iinFocusRequester = remember { FocusRequester() }
    val phoneFocusRequester = remember { FocusRequester() }
    // The controller comes from the composition and can be null; it is passed to both fields as
    // is, and the fields decide what to do with it.
    val keyboardController = LocalSoftwareKeyboardController.current

    topBarWithSubtitle(
        subtitle = "",
        onBackClick = { onEvent(ViewEvent.OnNavigateBack) },
    ) {
        // The column scrolls, so the fields and the confirm button stay reachable when the content
        // is taller than the space left, for example with the keyboard open.
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .safeDrawingPadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Column {
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.topGap))

                Text(
                    text = stringResource(ResourceIds.inputTitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding),
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.headline
                )

                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionGap))

                Text(
                    text = stringResource(ResourceIds.inputSubtitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding),
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body
                )

                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.fieldsGap))

                // Moving on from the phone field hands focus to the IIN field
                PhoneNumberTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DesignSystem.dimens.spacing.itemGap)
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding),
                    phoneNumber = state.phoneNumber,
                    isError = false,
                    focusRequester = phoneFocusRequester,
                    keyboardController = keyboardController,
                    onNext = { iinFocusRequester.requestFocus() },
                    onEvent = onEvent
                )

                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

                // As the last field it has no onNext; its focusRequester is the target of the
                // phone field's onNext. Like the phone field, it is given isError = false, so
                // neither field shows an error state whatever the input holds.
                IinTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding),
                    iinText = state.iin,
                    isError = false,
                    focusRequester = iinFocusRequester,
                    keyboardController = keyboardController,
                    onEvent = onEvent
                )

                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionGap))
            }

            // The button block gets its own screenPadding on all sides and the main background
            // color behind the button and the disclaimer.
            Column(
                modifier = Modifier
                    .padding(DesignSystem.dimens.spacing.screenPadding)
                    .background(DesignSystem.colors.background.main)
            ) {
                // The button only emits OnGetCodeButtonClick; its appearance follows
                // state.buttonState, and any move to code entry arrives as a new connectionState.
                PrimaryButton(
                    text = stringResource(ResourceIds.confirmButton),
                    state = state.buttonState,
                    onClick = {
                        onEvent(ViewEvent.OnGetCodeButtonClick)
                    }
                )

                // A null URL is passed on as empty text rather than null, so the disclaimer is
                // composed in every case; whichever link is tapped comes back through onUrlClick
                // and is wrapped in OnOpenPdfUrl.
                PoliciesDisclaimerView(
                    modifier = Modifier.padding(top = DesignSystem.dimens.spacing.itemGap),
                    usageConditionsUrl = usageConditionsUrl ?: "",
                    personalDataUrl = personalDataUrl ?: "",
                    onUrlClick = { onEvent(ViewEvent.OnOpenPdfUrl(it)) }
                )
            }
        }
    }
}

/**
 * Unlike ErrorView, all content comes from the state: the icon from loaderState, a required title
 * resource, and an optional subtitle resource.
 */
@Composable
private fun ResultView(
    state: ConnectionState.Result2,
    onEvent: (ViewEvent) -> Unit,
) {
    val messageIcon = TopPart.Processing(state.loaderState)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.main)
            .systemGesturesPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // When subTitleResId is null, the let yields null and CenteredMessage gets no
            // subtitle; otherwise the id is resolved in place during composition.
            CenteredMessage(
                topPart = messageIcon,
                title = stringResource(state.titleResId),
                subtitle = state.subTitleResId?.let { stringResource(it) }
            )
        }

        // The button is only offered for a successful result
        if (state.loaderState is ProcessingState.Success) {
            Column {
                // For example, a Success loaderState shows this Done button, which sends
                // OnVerificationCompleted; any other loaderState leaves the screen with only the
                // centered message and no action of its own.
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding)
                        .padding(bottom = DesignSystem.dimens.spacing.itemGap),
                    text = stringResource(ResourceIds.doneButton),
                    onClick = { onEvent(ViewEvent.OnVerificationCompleted) }
                )
            }
        }
    }
}
