/*
 * A stateless block driven by its caller. The caller supplies the promos, the current code and the
 * loading and applied flags, and each action goes back through one of the three callbacks. The
 * only local state is the typed text. It lives inside the not-applied branch, so it is discarded
 * whenever a code is applied.
 */
package promocodes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R
import ru.altavan.base_promocodes.api.BelvaNoView

/**
 * The start-ride sheet's promo codes: the user's discount codes as chips (a tap shows the code's
 * discount), a field to submit a code, and, once a code is applied, the code with a button that
 * removes it. While a code is being applied a progress indicator replaces the submit button.
 */
@Composable
fun PromoCodeBlock(
    onPromoCloseClick: () -> Unit,
    onPromoCodeSubmit: (String) -> Unit,
    onPromoteSelected: (BelvaNoView) -> Unit,
    promos: List<BelvaNoView>,
    promoCode: String,
    isLoading: Boolean,
    isApplied: Boolean,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(DesignSystem.shapes.spacing.medium)) {
        // No chip row at all when the user has no promos.
        if (promos.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip shows as selected when its code equals promoCode, which is the same value
                // the applied row displays.
                items(promos) { promo ->
                    FilterChip(
                        selected = promo.promoCode == promoCode,
                        onClick = { onPromoteSelected(promo) },
                        label = { Text(promo.promoCode) },
                    )
                }
            }
        }
        // isApplied swaps the input row for the applied code with its remove button.
        if (isApplied) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(promoCode, style = DesignSystem.typography.body, modifier = Modifier.weight(1f))
                TextButton(onClick = onPromoCloseClick) { Text("✕") }
            }
        } else {
            // Remembered inside this branch, so after a code is removed the field starts empty
            // again.
            var input by remember { mutableStateOf("") }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each change is trimmed, so a trailing space typed at the end is dropped at once.
                // For example, typing "A", then a space, then "B" gives "AB".
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it.trim() },
                    label = { Text(stringResource(R.string.enter_promocode)) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                // The spinner replaces the button, so no second submit can be sent while one is in
                // progress.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.padding(start = 8.dp))
                } else {
                    // Disabled while the field is empty. It submits the already-trimmed text.
                    TextButton(onClick = { onPromoCodeSubmit(input) }, enabled = input.isNotEmpty()) { Text("OK") }
                }
            }
        }
    }
}
