/*
 * Maps pager positions to fragments: position 0 gives the order history list, and any other
 * position gives a favourites fragment. The page count is the tab count passed in by the activity.
 */
package ru.altavan.app.ui.main.order_history.container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.altavan.app.ui.main.order_history.order_history.OrderHistoryFragment

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(fm: FragmentManager, private var tabCount: Int) : FragmentPagerAdapter(fm) {

    /**
     * A new fragment is created on each call; with tabCount 1, only position 0 is requested.
     */
    override fun getItem(position: Int): Fragment {
        return  when (position) {
            0 -> {
                OrderHistoryFragment()
            }
            else -> {
                OrderHistoryFavouriteFragment()
            }
        }
    }

    override fun getCount(): Int {
        return tabCount
    }
}
