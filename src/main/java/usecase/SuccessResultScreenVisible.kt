package usecase

/**
 * Whether the pay screens end on their own success screen. When it is not shown, a successful
 * payment closes the SDK at once.
 */
interface SuccessResultScreenVisible {
    fun isVisible(): Boolean
}
