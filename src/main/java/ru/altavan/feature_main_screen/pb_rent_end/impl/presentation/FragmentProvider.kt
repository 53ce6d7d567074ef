/*
 * Supplies one fixed fragment on demand, as a function that returns it.
 */
package ru.altavan.feature_main_screen.pb_rent_end.impl.presentation

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
