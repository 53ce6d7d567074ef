/*
 * Shows a user's past subscription purchases as a list of receipt rows under a heading, on a panel
 * with rounded top corners. PastHistoryContent turns each purchase into a ReceiptItem, filling in
 * empty text for any missing date, amount or card digits. It uses receiptCardText to build the
 * card label from the card brand. Clicks are passed up through onReceiptItemClicked with that
 * purchase's receipt id.
 */
package subscription.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.resources2.ColorIds
import app.resources2.StringIds
import app.subscription4.CardBrand
import modifier2.testId
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ui.compose.ReceiptItem

@Composable
internal fun PastHistoryContent(
    lastPurchases: List<UserSubscriptionsResponse.Subscription.Purchase>,
    onReceiptItemClicked: (receiptId: String?) -> Unit
) {
    // The background comes before the padding in the modifier chain, so the colour and rounded top
    // corners cover the 20dp/32dp inset too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(ColorIds.subscriptionHistoryBackground),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(StringIds.subscriptionPastHistoryTitle),
                style = DesignSystem.typography.titleMedium,
                fontWeight = FontWeight.W700,
                modifier = Modifier.testId("SubscriptionManagementText")
            )

            // The weighted spacer takes up whatever width the title leaves in the row.
            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(18.dp))

        // Each row gets a 10dp gap above it, on top of the 18dp after the title. Its test id ends
        // with its list position, so the first row is "SubscriptionManagementReceiptItem0".
        lastPurchases.forEachIndexed { index, purchase ->
            Spacer(modifier = Modifier.padding(top = 10.dp))

            // A null date or amount shows as an empty string rather than hiding the row. isPaid is
            // true exactly when newReceiptId is null or empty. The click callback still receives
            // that id as it is, which may be null.
            ReceiptItem(
                modifier = Modifier.testId("SubscriptionManagementReceiptItem$index"),
                date = purchase.date?.let { DateFormatter.formatToMediumDate(it) }.orEmpty(),
                card = receiptCardText(
                    cardType = purchase.cardType,
                    lastCardNumbers = purchase.lastCardNumbers.orEmpty()
                ),
                price = purchase.amount?.format().orEmpty(),
                onClick = { onReceiptItemClicked(purchase.newReceiptId) },
                isPaid = purchase.newReceiptId.isNullOrEmpty(),
                testId = "SubscriptionManagementReceiptItem$index"
            )
        }
    }
}

@Composable
private fun receiptCardText(cardType: CardBrand?, lastCardNumbers: String): String {
    // The when covers null and every brand with no else branch, so adding a CardBrand value will
    // not compile until it gets a branch here.
    return when (cardType) {
        // With no brand, the generic label and the digits are joined with a bullet: digits "1234"
        // give the card label, then " • 1234".
        null -> "${stringResource(StringIds.cardLabel)} • $lastCardNumbers"
        CardBrand.VISA -> stringResource(StringIds.visaCardNumber, lastCardNumbers)
        CardBrand.MASTERCARD -> stringResource(StringIds.mastercardCardNumber, lastCardNumbers)
        CardBrand.MIR -> stringResource(StringIds.mirCardNumber, lastCardNumbers)
        CardBrand.SBERPAY -> stringResource(StringIds.sberpayCardNumber, lastCardNumbers)
        CardBrand.HUMO -> stringResource(StringIds.humoCardNumber, lastCardNumbers)
        CardBrand.UZCARD -> stringResource(StringIds.uzcardCardNumber, lastCardNumbers)
        CardBrand.TINKOFFPAY -> stringResource(StringIds.tinkoffpayCardNumber, lastCardNumbers)
    }
}
