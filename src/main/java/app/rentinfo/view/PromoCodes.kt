package app.rentinfo.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.SmallButton
import modifier2.testId
import org.koin.compose.koinInject
import app.promocodes.PromoCodeListItem
import app.promocodes.PromoUiFactory as _Promocodes
import resources.R
import ru.altavan.base_promocodes.api.BelvaNoView
import theme.UiTheme

/**
 * Card with a title, an add button and the promo code list. Code clicks reach onPromoCodeClick
 * only while isCheckedChange is true. Checkbox changes always report the code.
 */
@Composable
fun PromoCodes(
    promoCodes: List<BelvaNoView>,
    selectedPromoCode: String,
    onAddPromoCodeClick: () -> Unit,
    onPromoCodeClick: (BelvaNoView) -> Unit,
    isCheckedChange: Boolean,
    onCheckedChange: (String) -> Unit,
    viewModel: _Promocodes = koinInject(),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                UiTheme.colors.surface.card,
                RoundedCornerShape(UiTheme.dp.radius.medium)
            )
            .padding(
                vertical = UiTheme.dp.spacing.medium
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = UiTheme.dp.spacing.large
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.promo_codes_title),
                color = UiTheme.colors.text.primary,
                style = UiTheme.presets.body,
            )
            SmallButton(
                modifier = Modifier
                    .testId("PbTariffAddPromoButton"),
                text = stringResource(R.string.promo_codes_add),
                onClick = onAddPromoCodeClick,
            )
        }
        // sortedWith is stable, so each group keeps its input order. Comparing o2 to o1 reverses
        // the false-before-true order of Boolean.
        viewModel.showPromoList(
            Modifier
                .padding(top = UiTheme.dp.spacing.medium),
            // Power bank codes not in use go first
            promoCodes
                .sortedWith { o1, o2 -> (o2.isTelsaTia && !o2.inUse).compareTo(o1.isTelsaTia && !o1.inUse) }
                .map {
                    // The last flag marks a code as usable only when it is a power bank code not in use.
                    PromoCodeListItem(it.promoCode, it.discountPercentage, it.isBurn, it.expirationDateShort, it.isTelsaTia && !it.inUse)
                },
            { promoCodeListItem ->
                if (isCheckedChange) {
                    // Item codes come from promoCodes, so a match exists. With duplicate codes, the
                    // first one in the unsorted list is passed.
                    onPromoCodeClick(promoCodes.first { it.promoCode == promoCodeListItem.promoCode })
                }
            },
            { onCheckedChange(it.promoCode) },
            selectedPromoCode,
        )
    }
}
