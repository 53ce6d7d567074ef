/*
 * A full-screen, non-draggable sheet for writing a comment on a rent rating. It reads a
 * SurveyCauseModel from its arguments, hands it to a Koin-provided CyroVoCommentViewModel, and
 * draws CyroVoCommentScreen as its body. The bottom save button sends Submit to the same view
 * model. The screen then handles the resulting side effect, returning the result and closing this
 * sheet.
 */
package ru.altavan.feature_rent_rate.impl.presentation.comment

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

/**
 * BottomSheet для ввода комментария к оценке аренды.
 */
class CyroVoCommentBottomSheet : DefaultBottomSheet(
    isFullScreen = true,
    isDraggable = false,
) {

    /**
     * Причина оценки, переданная в аргументах шита.
     */
    private val surveyCause: SurveyCauseModel? by lazy {
        // The cause is stored under the key "comment args". The safe cast yields null if the entry
        // is absent or has another type, so the view model may receive null.
        arguments?.get("comment args") as? SurveyCauseModel
    }

    /**
     * The lazy cause is first read here, when the view model is created, so the arguments must
     * already be attached to the sheet by then.
     */
    private val viewModel by viewModel<CyroVoCommentViewModel> {
        parametersOf(
            surveyCause
        )
    }

    /**
     * Рисует нижнюю кнопку подтверждения комментария.
     */
    override val bottomContentProvider: @Composable () -> Unit = {
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .testId("CyroVoCommentSaveButton"),
            text = stringResource(R.string.rent_rate_comment_save),
            state = ButtonState2.DEFAULT,
            onClick = { viewModel.handleEvent(CyroVoCommentAction.Submit) },
        )
    }

    /**
     * Рендерит основную часть шита с формой ввода комментария.
     */
    @Composable
    override fun ColumnScope.MainContent() {
        // The sheet passes itself so the screen can post the fragment result and close it.
        CyroVoCommentScreen(viewModel, this@CyroVoCommentBottomSheet)
    }

    companion object
}
