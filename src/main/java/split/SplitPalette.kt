package split

/**
 * The colour each payment status of a split plan is drawn in.
 */
data class SplitPalette(val colors: Map<SplitStatus, Int>)
