/*
 * A stateless comment form: the field shows state.comment and only changes once the owner feeds
 * back an updated SurveyCauseModel.
 */
package ru.altavan.feature_rent_rate.impl.presentation.comment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import modifier2.testId
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

/** The comment form of a rating reason: the reason's title and a field for the comment. */
@Composable
fun CyroVoCommentView(state: SurveyCauseModel, dispatcher: (CyroVoCommentAction) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(DesignSystem.dimens.spacing.large)) {
        // title and placeholder are string resource ids, and they are resolved here.
        Text(text = stringResource(state.title), style = DesignSystem.typography.title2)
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth().padding(top = DesignSystem.dimens.spacing.medium)
                .testId("CyroVoCommentField"),
            value = state.comment,
            onValueChange = { dispatcher(CyroVoCommentAction.OnTextChanged(it)) },
            placeholder = { Text(text = stringResource(state.placeholder)) },
        )
    }
}
