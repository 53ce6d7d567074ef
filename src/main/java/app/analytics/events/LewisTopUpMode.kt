/*
 * Defines three constants naming top-up modes, with no attached behavior.
 */
package app.analytics.events

enum class LewisTopUpMode {
    OUTSIDE_TOP_UP_LEWIS,

    INSIDE_TOP_UP_LEWIS,

    ANOTHER
}
