/*
 * Chooses the icon resource and the localized title shown for a payment transaction in the receipt
 * list. Both public functions check the bank type first and fall back to a private lookup by card
 * brand only when the bank matches none of the listed ones, so icon and title follow the same
 * two-step order. All four functions are composable and can only run during composition; titles
 * come from stringResource with the last card digits as the format argument.
 */
package app.receipt.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.subscription4.BankType
import app.subscription4.CardBrand
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

/**
 * Получает иконку для типа карты
 */
@Composable
private fun getCardTypeIcon(cardType: CardBrand?): Int = when (cardType) {
    // Any brand without its own branch here, null included, falls through to else and gets the
    // default card icon.
    CardBrand.MIR -> DesignSystem.spacing.cardIcons.mir
    CardBrand.MASTERCARD -> DesignSystem.spacing.cardIcons.mastercard
    CardBrand.VISA -> DesignSystem.spacing.cardIcons.visa
    CardBrand.SBERPAY -> DesignSystem.spacing.cardIcons.sberPay
    CardBrand.HUMO -> DesignSystem.spacing.cardIcons.humo
    CardBrand.UZCARD -> DesignSystem.spacing.cardIcons.uzcard
    CardBrand.TINKOFFPAY -> DesignSystem.spacing.cardIcons.tinkoffPay
    else -> DesignSystem.spacing.cardIcons.defaultCard
}

/**
 * Получает иконку для элемента транзакции с учетом типа банка и карты
 */
@Composable
fun getItemIcon(transaction: UserTransactionInfoResponse.UserTransaction): Int = when (transaction.bankType) {
    // A bank type outside this list defers to the card brand, e.g. an unlisted bank with cardType
    // VISA gives the Visa icon.
    BankType.Sberbank -> DesignSystem.spacing.bankIcons.sberbank
    BankType.TBank -> DesignSystem.spacing.bankIcons.tBank
    BankType.AlphaBank -> DesignSystem.spacing.bankIcons.alphaBank
    BankType.VTB -> DesignSystem.spacing.bankIcons.vtb
    BankType.Raiffeisen -> DesignSystem.spacing.bankIcons.raiffeisen
    BankType.Ozon -> DesignSystem.spacing.bankIcons.ozon
    BankType.MtsBank -> DesignSystem.spacing.bankIcons.mtsBank
    BankType.GazpromBank -> DesignSystem.spacing.bankIcons.gazpromBank
    BankType.Sovkombank -> DesignSystem.spacing.bankIcons.sovkombank
    BankType.YandexPay -> DesignSystem.spacing.bankIcons.yandexPay
    else -> getCardTypeIcon(transaction.cardType)
}

/**
 * Получает заголовок для элемента транзакции
 */
@Composable
fun getItemTitle(transaction: UserTransactionInfoResponse.UserTransaction): String {
    // A missing card number becomes an empty string, so every format call below still receives its
    // single argument.
    val lastCardNumbers = transaction.lastCardNumbers ?: ""
    return when (transaction.bankType) {
        BankType.Sberbank -> stringResource(ResourceIds.sberbankCardTitle, lastCardNumbers)
        BankType.TBank -> stringResource(ResourceIds.tBankCardTitle, lastCardNumbers)
        BankType.AlphaBank -> stringResource(ResourceIds.alphaBankCardTitle, lastCardNumbers)
        BankType.VTB -> stringResource(ResourceIds.vtbCardTitle, lastCardNumbers)
        BankType.Raiffeisen -> stringResource(ResourceIds.raiffeisenCardTitle, lastCardNumbers)
        BankType.Ozon -> stringResource(ResourceIds.ozonCardTitle, lastCardNumbers)
        BankType.MtsBank -> stringResource(ResourceIds.mtsBankCardTitle, lastCardNumbers)
        BankType.GazpromBank -> stringResource(ResourceIds.gazpromBankCardTitle, lastCardNumbers)
        BankType.Sovkombank -> stringResource(ResourceIds.sovkombankCardTitle, lastCardNumbers)
        BankType.YandexPay -> stringResource(ResourceIds.yandexPayCardTitle, lastCardNumbers)
        else -> getTitleWithCardType(transaction.cardType, lastCardNumbers)
    }
}

/**
 * Получает заголовок с учетом типа карты
 */
@Composable
private fun getTitleWithCardType(cardType: CardBrand?, cardNumbers: String): String = when (cardType) {
    // This when has no else, so it must cover every CardBrand value plus null; adding a brand
    // breaks compilation here until a title is added, while getCardTypeIcon would silently give
    // such a brand the default icon.
    CardBrand.MIR -> stringResource(ResourceIds.mirCardTitle, cardNumbers)
    CardBrand.MASTERCARD -> stringResource(ResourceIds.mastercardCardTitle, cardNumbers)
    CardBrand.VISA -> stringResource(ResourceIds.visaCardTitle, cardNumbers)
    CardBrand.SBERPAY -> stringResource(ResourceIds.sberPayCardTitle, cardNumbers)
    CardBrand.HUMO -> stringResource(ResourceIds.humoCardTitle, cardNumbers)
    CardBrand.UZCARD -> stringResource(ResourceIds.uzcardCardTitle, cardNumbers)
    CardBrand.TINKOFFPAY -> stringResource(ResourceIds.tinkoffPayCardTitle, cardNumbers)
    null -> stringResource(ResourceIds.defaultCardTitle, cardNumbers)
}
