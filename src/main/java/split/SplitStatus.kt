package split

/**
 * Status of one payment of a split plan.
 */
enum class SplitStatus {
    COMING, PAID, EXPECTED, CANCELED, FAILED
}
