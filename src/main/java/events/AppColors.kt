package events

/**
 * An event for the main (map) screen: open or close one of its sheets, show or hide a label,
 * change a padding. Screens send it through fragmentcallbacks.EventListener, and the main screen
 * feature handles each kind.
 */
interface AppColors
