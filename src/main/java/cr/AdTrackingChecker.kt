package cr

import androidx.fragment.app.FragmentTransaction

/**
 * Prepares the fragment transactions the auth screens are shown with.
 */
object AdTrackingChecker {

    /**
     * Lets the fragment manager reorder the operations of the transaction, so a screen replacing
     * another starts only once the one it replaces has gone. Returns the same transaction.
     */
    fun prepareTransaction(transaction: FragmentTransaction): FragmentTransaction =
        transaction.setReorderingAllowed(true)

    /** prepareTransaction under the name the debug menu's navigator calls it by. */
    fun prepare(transaction: FragmentTransaction): FragmentTransaction = prepareTransaction(transaction)
}
