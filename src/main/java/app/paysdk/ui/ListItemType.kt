/*
 * Names the two kinds of list rows: payment tools and promo items.
 */
package app.paysdk.ui

enum class ListItemType {
    PAYMENT_TOOL,
    PROMO_ITEM
}
