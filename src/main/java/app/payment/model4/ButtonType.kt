package app.payment.model4

import res.StringRes

/**
 * Each constant takes its button text from StringRes; PLAIN is the MiniWidgetInitOptions default,
 * and reordering constants changes their ordinal values.
 */
enum class ButtonType(val buttonTextRes: Int) {
    /**
     * Plain button
     */
    PLAIN(StringRes.buttonPlain),

    /**
     * Pay button
     */
    PAY(StringRes.buttonPay),

    /**
     * Refill button
     */
    REFILL(StringRes.buttonRefill),

    /**
     * Add button
     */
    ADD(StringRes.buttonAdd),

    /**
     * Subscribe button
     */
    SUBSCRIBE(StringRes.buttonSubscribe),

    /**
     * Buy button
     */
    BUY(StringRes.buttonBuy),

    /**
     * Order button
     */
    ORDER(StringRes.buttonOrder),

    /**
     * Book button
     */
    BOOK(StringRes.buttonBook),

    /**
     * Support button
     */
    SUPPORT(StringRes.buttonSupport),

    /**
     * Donate button
     */
    DONATE(StringRes.buttonDonate),

    /**
     * Rent button
     */
    RENT(StringRes.buttonRent),

    /**
     * Tips button
     */
    TIPS(StringRes.buttonTips),

    /**
     * Continue button
     */
    CONTINUE(StringRes.buttonContinue),
}
