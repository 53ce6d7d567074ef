package subscription.mts.whatelseinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view.PartnersDiscountsView

/**
 * The MTS Premium management screen's what-else section: its items on the given background, dimmed
 * while loading, and the partners' discounts row when the cashback part is shown.
 */
@Composable
fun WhatElseInfoContent(
    background: Brush,
    whatElseItems: List<WhatElseDataView>,
    showPartnersDiscounts: Boolean,
    dimmed: Boolean,
    onPartnersDiscountsClicked: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().background(background)) {
        WhatElseInfoView(whatElseItems, dimmed)
        if (showPartnersDiscounts) PartnersDiscountsView(onPartnersDiscountsClicked)
    }
}
