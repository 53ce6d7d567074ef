package events

/**
 * An event that a screen part sends to the main screen through EventListener (show or close a
 * sheet, a label or a banner, change a padding).
 */
interface Event
