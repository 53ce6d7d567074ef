package debugmenu.divider

/**
 * The dividers demo shows fixed samples, so its state holds nothing.
 */
data object DividerState
