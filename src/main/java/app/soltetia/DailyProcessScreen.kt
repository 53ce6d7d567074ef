/*
 * Renders the screen shown after a daily pass purchase: loading, error or success, chosen from the
 * view model's state. Button taps go to the view model as ScreenEvent values, and the view model
 * answers with ScreenEffect values that navigateBackWithResult handles. On Finish it sends a
 * Bundle with a true flag to the parent fragment's result listener and pops the back stack that
 * holds the parent. All three layouts share one column: a top spacer at 40 percent of the height,
 * a centred message, a weighted spacer and, for error and success, a full-width button at the
 * bottom.
 */
package app.soltetia

import androidx.compose.foundation.layout.systemBarsPadding
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.setFragmentResult
import app.ralvito.SolteTiaBuyViewModel
import app.ralvito.DailyProcessState
import app.ralvito.ScreenEffect
import app.ralvito.ScreenEvent
import ui.widgets.buttons.PrimaryButton
import app.ui.topbar.CenteredMessage as CenteredMessageScreen
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.config.DesignSystem
import resources.R
import ru.altavan.core_android.api.component.BaseFragment
import designsystem.SystemBarsColors

/**
 * Экран обработки покупки суточного абонемента.
 * Отображает загрузку, ошибку или успех в зависимости от текущего состояния [DailyProcessState]
 */
@Composable
fun DailyProcessScreen(
    viewModel: SolteTiaBuyViewModel,
    fragment: BaseFragment
) {
    val state = viewModel.collectState()
    // Remembered per viewModel, so this lambda keeps one identity across recompositions and the
    // remember calls keyed on it below do not rebuild their click handlers.
    val sendEvent = remember(viewModel) { { event: ScreenEvent -> viewModel.onEvent(event) } }

    when {
        // isLoading is checked before isError, so a state with both flags set shows the loading
        // layout. A state with neither flag set falls through to the success layout.
        state.value.isLoading -> {
            DailyProcessLoading()
        }
        state.value.isError -> {
            DailyProcessError(
                onBackClickListener = remember(sendEvent) { { sendEvent(ScreenEvent.OnBackClicked) } }
            )
        }
        else -> {
            DailyProcessSuccess(
                onSuccessBtnClick = remember(sendEvent) { { sendEvent(ScreenEvent.OnSuccessBtnClicked) } }
            )
        }
    }

    // Keyed on fragment, so the handler is rebuilt only when a different fragment hosts this
    // screen.
    val handleEffect = remember(fragment) {
        { effect: ScreenEffect -> navigateBackWithResult(effect, fragment) }
    }
    // Effects are collected on every composition path, including loading, so Finish is handled
    // whichever layout is showing.
    viewModel.collectEffects(handleEffect)

    SystemBarsColors()
}

@Composable
fun DailyProcessLoading() {
    Column(
        modifier = Modifier
            .background(DesignSystem.colors.backgrounds.screen)
            .fillMaxSize()
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // fillMaxHeight takes a fraction from 0 to 1, so this spacer fills 40 percent of the
        // column height. The weighted spacer after the message takes whatever height is left,
        // which keeps the message in the upper part of the screen.
        Spacer(modifier = Modifier.fillMaxHeight(DAILY_PROCESS_SPACER_WEIGHT))
        CenteredMessageScreen(
            topPart = TopPart.Processing(state = ProcessingState.Loading),
            title = stringResource(R.string.daily_process_loading_title),
            subtitle = stringResource(R.string.daily_process_loading_subtitle)
        )
        Spacer(modifier = Modifier.weight(FILL_WEIGHT_VALUE))
    }
}

@Composable
fun DailyProcessError(
    onBackClickListener: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(DesignSystem.colors.backgrounds.screen)
            .fillMaxSize()
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(modifier = Modifier.fillMaxHeight(DAILY_PROCESS_SPACER_WEIGHT))
        CenteredMessageScreen(
            topPart = TopPart.Processing(state = ProcessingState.Error),
            title = stringResource(R.string.daily_process_error_title),
            subtitle = stringResource(R.string.daily_process_error_subtitle)
        )
        Spacer(modifier = Modifier.weight(FILL_WEIGHT_VALUE))
        // The button lies after the weighted spacer, so it sits at the bottom edge with the
        // horizontal and bottom paddings of the design system.
        PrimaryButton(
            modifier = Modifier
                .padding(
                    start = DesignSystem.shapes.paddings.horizontal,
                    end = DesignSystem.shapes.paddings.horizontal,
                    bottom = DesignSystem.shapes.paddings.bottom
                )
                .fillMaxWidth(),
            onClick = onBackClickListener,
            text = stringResource(R.string.back_button)
        )
    }
}

@Composable
fun DailyProcessSuccess(
    onSuccessBtnClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(DesignSystem.colors.backgrounds.screen)
            .fillMaxSize()
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(modifier = Modifier.fillMaxHeight(DAILY_PROCESS_SPACER_WEIGHT))
        CenteredMessageScreen(
            topPart = TopPart.Processing(state = ProcessingState.Success()),
            title = stringResource(R.string.daily_process_success_title),
            subtitle = stringResource(R.string.daily_process_success_subtitle)
        )
        Spacer(modifier = Modifier.weight(FILL_WEIGHT_VALUE))
        PrimaryButton(
            modifier = Modifier
                .padding(
                    start = DesignSystem.shapes.paddings.horizontal,
                    end = DesignSystem.shapes.paddings.horizontal,
                    bottom = DesignSystem.shapes.paddings.bottom
                )
                .fillMaxWidth(),
            onClick = onSuccessBtnClick,
            text = stringResource(R.string.success_button)
        )
    }
}

/**
 * Обрабатывает эффекты экрана: передаёт результат покупки абонемента
 * родительскому фрагменту и возвращается назад
 */
private fun navigateBackWithResult(effect: ScreenEffect, fragment: BaseFragment) {
    when (effect) {
        ScreenEffect.Finish -> {
            val result = Bundle().apply {
                putBoolean(RESULT_KEY, true)
            }
            // The setFragmentResult extension posts through the parent's own
            // parentFragmentManager. A listener registered there for RESULT_FRAGMENT_KEY receives
            // a Bundle with RESULT_KEY set to true.
            fragment.requireParentFragment().setFragmentResult(RESULT_FRAGMENT_KEY, result)
            // This pops the newest entry of the manager that holds the parent fragment, so
            // navigation leaves at the parent's level rather than inside it.
            fragment.requireParentFragment().parentFragmentManager.popBackStack()
        }
    }
}

/**
 * The receiving side must use these same strings. This file only ever sends true under RESULT_KEY.
 */
private const val RESULT_FRAGMENT_KEY = "RESULT_DAILY_PASS"
private const val RESULT_KEY = "KEY_IS_DAILY_PASS_BOUGHT"
private const val FILL_WEIGHT_VALUE = 1f
/**
 * Used through fillMaxHeight as a height fraction, not as a layout weight.
 */
private const val DAILY_PROCESS_SPACER_WEIGHT = 0.4f
