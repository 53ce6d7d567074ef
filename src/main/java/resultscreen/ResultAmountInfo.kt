package resultscreen

/**
 * The operation amount block of the result screen; isOn false hides it.
 */
class ResultAmountInfo(
    val isOn: Boolean,
    val operationType: Int,
)
