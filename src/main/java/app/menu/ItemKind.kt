/*
 * Lists three item kinds: NONE, a subscription item and a banner item.
 */
package app.menu

public enum class ItemKind {

    NONE,

    SUBSCRIPTION_ITEM,

    BANNER_ITEM,
}
