/*
 * A modal, draggable bottom sheet that skips its collapsed state shows the menu composable and
 * turns everything around it into MenuEvent values for MenuViewModel. onCreate builds the
 * promocode result handler, attaches it to the lifecycle, sends the shown and initial events,
 * starts the view model's collectors and registers card result listeners. MainContent reads that
 * handler, so it depends on onCreate having run first. Card changes from other screens, promocode
 * results and each resume become further events.
 */
package ru.altavan.feature_menu.impl.presentation

import app.menu.PromocodeActivationHandler
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.ui.graphics.SolidColor
import ru.altavan.base_cards.CardViewData
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.config.DesignSystem

class MenuBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    skipCollapsed = true,
    isCloseButtonVisible = true,
    isFullScreen = false,
    contentBackground = SolidColor(DesignSystem.colors.shapes.sheetBackground),
    isDraggable = true
) {
    private val viewModel by viewModel<MenuViewModel>()
    /**
     * Assigned in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var resultActivityObserver: PromocodeActivationHandler

    @Composable
    override fun ColumnScope.MainContent() {
        // Keyed on this sheet, so recompositions reuse one lambda and MenuSheet gets a stable
        // onDismiss.
        val onDismiss = remember(this@MenuBottomSheet) { { closeSheet() } }
        MenuSheet(
            fragment = this@MenuBottomSheet,
            onDismiss = onDismiss,
            viewModel = viewModel,
            promocodeActivatedLauncher = resultActivityObserver.promocodeActivatedLauncher
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The handler uses the activity's result registry, and each returned Intent goes to
        // onPromocodeActivated.
        resultActivityObserver = PromocodeActivationHandler(
            registry = requireActivity().activityResultRegistry,
            onResult = this::onPromocodeActivated
        )

        // addObserver requires a LifecycleObserver, so the handler receives this sheet's lifecycle
        // callbacks.
        lifecycle.addObserver(resultActivityObserver)
        viewModel.handleEvent(MenuEvent.TrackShown)
        viewModel.handleEvent(MenuEvent.Initial)
        // Whether MTS ID is linked, for the profile card, follows the MTS authorization from here on.
        viewModel.launchFlowsCollector()
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate, so the card is
        // requested again whenever the sheet returns to the foreground.
        viewModel.handleEvent(MenuEvent.RefreshCard)
    }

    private fun registerResultListeners() {
        // The listener sits on the activity's fragment manager with this sheet as lifecycle owner.
        // Results are delivered only while the sheet is at least started. A bundle without the
        // parcelable falls back to NoCardViewData.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { _, bundle ->
            val uiData: CardViewData =
                bundle.getParcelable("CARD_CHANGED_RESULT_VALUE") ?: CardViewData.NoCardViewData()
            viewModel.handleEvent(MenuEvent.CardUpdate(uiData))
        }
        // A deletion ignores the bundle and always reports NoCardViewData.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { _, _ ->
            viewModel.handleEvent(
                MenuEvent.CardUpdate(
                    card = CardViewData.NoCardViewData()
                )
            )
        }
    }

    private fun onPromocodeActivated(intent: Intent) {
        // A missing extra becomes an empty string, and the Message event is still sent.
        val message = intent.getStringExtra("ru.altavan.key.key_promocode_activated_message") ?: ""
        viewModel.handleEvent(MenuEvent.Message(message))
    }
}
