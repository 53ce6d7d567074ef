/*
 * Renders a wallet QR code screen in Compose from the passed state, holding no state of its own. A
 * scaffold carries a top bar with the argument's title and a back arrow, a bottom close button,
 * and a body that switches on state.screenState between a centered loader and the QR content. The
 * back arrow and the close button both send the same OnBackClick action to the view model, so
 * going back and closing behave identically. Content draws the bitmap from state.qrBitmap above a
 * list of title and description pairs inside a bordered, scrollable card.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import app.wallet.qrcode.ScreenState
import app.wallet.qrcode.WalletQRCodeScreenState
import app.wallet.qrcode.WalletQRCodeViewModel
import resources.R
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen.QrCodeScreenAction
import ui.compose.SystemBarsConfiguration
import app.config.DesignSystem
import androidx.compose.material3.Text as Material3Text

/**
 * The opt-in is required because the Material3 TopAppBar used below is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletQRCodeView(
    viewModel: WalletQRCodeViewModel,
    state: WalletQRCodeScreenState
) {
    // Status and navigation bar insets are applied to the whole scaffold, so both bars and the
    // body sit clear of the system bars.
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            TopAppBar(
                title = {
                    Material3Text(
                        text = state.argument?.title.orEmpty(),
                        textAlign = TextAlign.Center,
                        style = DesignSystem.typography.title
                    )
                },
                modifier = Modifier,
                navigationIcon = {
                    IconButton(
                        onClick = { viewModel.handleEvent(QrCodeScreenAction.OnBackClick) }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DesignSystem.colors.background.surface)
            )
        },
        bottomBar = {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.dimens.padding.horizontal)
                    .padding(bottom = DesignSystem.dimens.padding.vertical),
                text = stringResource(id = R.string.close),
                state = ButtonState.DEFAULT,
                onClick = { viewModel.handleEvent(QrCodeScreenAction.OnBackClick) }
            )
        },
        content = { paddingValues ->
            when (state.screenState) {
                // The loader fills the content area and ignores paddingValues, while the top and
                // bottom bars stay visible, so the user can still leave during loading.
                ScreenState.Loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        ProcessingLoader(state = ProcessingState.Loading)
                    }
                }

                // Scaffold padding is passed on so the scrollable content is not hidden behind the
                // top bar or the close button.
                ScreenState.Content -> Content(state, paddingValues)
            }
        }
    )
    // Called after the Scaffold, so it runs whichever screenState is shown.
    SystemBarsConfiguration()
}

@Composable
private fun Content(
    state: WalletQRCodeScreenState,
    paddingValues: PaddingValues
) {
    // A null bitmap gives a null imageBitmap, and the image is then left out rather than replaced
    // by a placeholder.
    val qrCodeBitmap = state.qrBitmap
    // The conversion is not remembered, so it runs again on every recomposition of Content.
    val imageBitmap = qrCodeBitmap?.asImageBitmap()

    // Padding is applied before verticalScroll, so the bar insets stay fixed while only the inner
    // content scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center
    ) {

        // Bordered card holding the QR code and its info entries
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.padding.horizontal)
                .border(
                    width = DesignSystem.dimens.spacing.small,
                    color = DesignSystem.colors.border.primary,
                    shape = DesignSystem.shapes.rounded.medium
                )
                .padding(horizontal = DesignSystem.dimens.padding.inner)
                .padding(top = DesignSystem.dimens.padding.vertical)
        ) {
            // ContentScale.Fit scales the QR bitmap to fit the card while keeping its aspect
            // ratio.
            imageBitmap?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Fit
                )
            }
            // This gap is drawn even when there is no image, so the first entry always starts one
            // large spacing below the card's top padding.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))

            // A null argument or a null list leaves the card with only the image and gap. Each
            // entry is title, small gap, description, large gap, and the card has top padding
            // only, so the last entry's large gap serves as its bottom spacing.
            state.argument?.qrCodeInfo?.forEach { info ->
                Text(
                    text = info.title,
                    style = DesignSystem.typography.subtitle,
                    color = DesignSystem.colors.text.primary
                )
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
                // Only the description is wrapped, so the user can select and copy it while the
                // title stays non-selectable.
                SelectionContainer {
                    Text(
                        text = info.description,
                        style = DesignSystem.typography.body,
                        color = DesignSystem.colors.text.secondary
                    )
                }
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))
            }
        }

        // Keeps a large gap below the card inside the scrolled area.
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))
    }
}
