/*
 * Runs the centered message demo as a loop with CmViewModel. The fragment renders
 * CenteredMessageDemo from the view model's state, and the demo reports every tap as a CmEvent
 * through onEvent. The view model answers with new state or a CmEffect, so it alone owns the
 * chosen options and the UI only reflects them.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components.centered_message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.belvidor.CMState
import app.belvidor.CmEffect
import app.belvidor.CmEvent
import app.belvidor.CmViewModel
import app.config.DesignSystem
import app.resources2.R
import app.ui.modifier.appClickable
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TitleLevel
import app.ui.topbar.TopPart
import debugmenu.presentation.Chip
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import theme.AppTheme

/**
 * The centered message demo of the debug menu: chips choose the top part, its image shape and size
 * and the title level of the message shown below them.
 */
class CenteredMessageFragment : BaseFragment() {

    private val viewModel by viewModel<CmViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // The by-delegate reads the state's current value, so each new state recomposes
                // this block and redraws the demo with it.
                val state by viewModel.collectAsState()
                CenteredMessageDemo(state, viewModel::onEvent)
            }
            // Collects one-shot effects apart from state. BackToComponents pops the top entry of
            // the activity's fragment manager, not a child manager's.
            viewModel.collectSideEffect { effect ->
                when (effect) {
                    CmEffect.BackToComponents -> requireActivity().supportFragmentManager.popBackStack()
                }
            }
        }
    }

    companion object {
        fun newInstance(): CenteredMessageFragment = CenteredMessageFragment()
    }
}

@Composable
private fun CenteredMessageDemo(state: CMState, onEvent: (CmEvent) -> Unit) {
    Column(
        modifier = Modifier.systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.medium)
    ) {
        // Ripple is off, so the tap shows no feedback. It only sends OnBackClick and leaves
        // leaving the screen to the view model's back effect.
        Image(
            painter = painterResource(DesignSystem.icons.outline.medium.chevronLeft),
            contentDescription = null,
            modifier = Modifier
                .padding(start = DesignSystem.shapes.spacing.large, top = DesignSystem.shapes.spacing.large)
                .appClickable(showRipple = false, onClick = { onEvent(CmEvent.OnBackClick) })
        )
        // Each row shows every entry of one enum. Tapping one sends a change event, and the chip
        // turns checked only once the new state arrives.
        ChipRow(CMState.TopPartType.entries, state.topPartType) { onEvent(CmEvent.OnTopPartTypeChange(it)) }
        ChipRow(TopPart.ImageShape.entries, state.topImageType) { onEvent(CmEvent.OnTopPartImageTypeChange(it)) }
        ChipRow(TopPart.ImageSize.entries, state.topImageSize) { onEvent(CmEvent.OnTopPartImageSizeChange(it)) }
        ChipRow(TitleLevel.entries, state.titleStyle) { onEvent(CmEvent.OnTitleStyleChange(it)) }
        // The when over topPartType has no else, so adding a TopPartType entry fails compilation
        // until it gets a top part here. Shape and size from state apply only to the two image
        // kinds.
        CenteredMessage(
            topPart = when (state.topPartType) {
                CMState.TopPartType.Processing -> TopPart.Processing(ProcessingState.Loading)
                CMState.TopPartType.CustomIcon -> TopPart.CustomIcon(R.drawable.ic_close)
                CMState.TopPartType.Image -> TopPart.Image(state.topImageType, state.topImageSize, R.drawable.ic_close)
                CMState.TopPartType.NetworkImage -> TopPart.NetworkImage(state.topImageType, state.topImageSize, "")
            },
            title = stringResource(R.string.messages_centered),
            titleLevel = state.titleStyle,
        )
    }
}

/**
 * Works for any enum: entry.name is the chip title, so renaming an entry changes its label, and
 * equality with selected marks the checked chip.
 */
@Composable
private fun <T : Enum<T>> ChipRow(entries: List<T>, selected: T, onSelect: (T) -> Unit) {
    // Scrolls sideways so rows with more chips than fit the width stay reachable;
    // rememberScrollState keeps the offset across recompositions.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = DesignSystem.shapes.spacing.medium),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small)
    ) {
        entries.forEach { entry ->
            Chip(title = entry.name, checked = entry == selected, onClick = { onSelect(entry) })
        }
    }
}
