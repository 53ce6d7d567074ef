/*
 * Shows a payment's progress from the view model's status: a spinner while processing, a paid
 * message with a close button, or a failure text with retry and close buttons. Closing pops the
 * hosting fragment off its parent's back stack. Retrying hands control back to the view model, and
 * its next status redraws the screen.
 */
package pay.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import payviewmodel.ViewState
import ru.altavan.app.R

/**
 * The pay screen: the payment in progress, then its result; Close leaves the screen.
 */
@Composable
fun PayScreen(fragment: Fragment, viewModel: ViewState) {
    // collectAsState recomposes the column whenever the status emits, so the branches below follow
    // the latest value.
    val status by viewModel.status.collectAsState()
    // Both close buttons share this; it pops the parent fragment manager's back stack, which
    // leaves this screen.
    val close = { fragment.parentFragmentManager.popBackStack() }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val current = status) {
            ViewState.Status.Processing -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.pay_processing), modifier = Modifier.testTag("pay_status"))
            }

            ViewState.Status.Paid -> {
                Text(stringResource(R.string.pay_paid), modifier = Modifier.testTag("pay_status"))
                Button(onClick = close) { Text(stringResource(R.string.pay_close)) }
            }

            is ViewState.Status.Failed -> {
                // A null failure message falls back to the generic failed string. Every branch
                // tags its status text pay_status, so a test finds it under one tag.
                Text(current.message ?: stringResource(R.string.pay_failed), modifier = Modifier.testTag("pay_status"))
                Button(onClick = viewModel::retry) { Text(stringResource(R.string.pay_retry)) }
                TextButton(onClick = close) { Text(stringResource(R.string.pay_close)) }
            }
        }
    }
}
