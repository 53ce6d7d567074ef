/*
 * Compose content of an error bottom sheet. One composable shows a title and a message and closes
 * the host sheet whenever the model emits on its close flow. The other shows a full-width button
 * that only hands Action.Close to its callback. The sheet closes only if that callback reaches the
 * model.
 */
package yookassa.mirpay

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.altavan.app.R
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

/** The sheet's message; the sheet closes when its model asks to. */
@Composable
fun YookassaMirPayErrorSheet(listener: DefaultBottomSheet, viewModel: MirPayErrorViewModel) {
    // Keyed on viewModel, so collection restarts for a new model and stops when the composable
    // leaves composition. Each emission calls collapseAndClose.
    LaunchedEffect(viewModel) { viewModel.close.collect { listener.collapseAndClose() } }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.mir_pay_error_title))
        Text(stringResource(R.string.mir_pay_error_message))
    }
}

/** The sheet's button. */
@Composable
fun YookassaMirPayErrorBottomContent(yooKassaMirPayErrorSheetListener: (MirPayErrorViewModel.Action) -> Unit) {
    Button(
        onClick = { yooKassaMirPayErrorSheetListener(MirPayErrorViewModel.Action.Close) },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) { Text(stringResource(R.string.pay_close)) }
}
