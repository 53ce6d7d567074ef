package payment.acquiring

/**
 * Эквайринг (внешний банк, который проводит платеж). Сейчас: Сбер Банк,тинькофф
 */
enum class AcquiringBankProvider(val type: String) {
    /**
     * The type strings differ in letter case, so compare them exactly as written.
     */
    SBER_PAY("sberbank"),
    TINKOFF_PAY("TinkoffPay");
}
