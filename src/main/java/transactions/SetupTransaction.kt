package transactions

import androidx.fragment.app.FragmentTransaction

/**
 * The common set-up of a screen transaction: lets the FragmentManager reorder and merge the
 * operations of this transaction with the back stack's, so replace + addToBackStack runs as one step.
 */
fun FragmentTransaction.setupTransaction(): FragmentTransaction = setReorderingAllowed(true)
