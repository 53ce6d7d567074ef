/*
 * Feeds ViewPager2 with fragments from a list of ride models, kept in step with a parallel list of
 * item ids. add, remove and clear change both lists at the same index, then send the matching
 * notify call.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ActiveRideViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private var fragmentList: ArrayList<ActiveRidePersistentBottomSheetModel> = arrayListOf()

    private val idsMutableList = mutableListOf<Long>()

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position].fragment

    override fun containsItem(itemId: Long): Boolean = idsMutableList.contains(itemId)

    override fun getItemId(position: Int): Long = idsMutableList[position]

    fun add(data: ActiveRidePersistentBottomSheetModel) {
        fragmentList.add(data)
        // Each id is the fragment's hash code, which lets getItemId and containsItem keep pages
        // matched to their fragments after earlier items are removed.
        idsMutableList.add(data.fragment.hashCode().toLong())
        notifyItemInserted(fragmentList.size - 1)
    }


    fun remove(index: Int) {
        fragmentList.removeAt(index)
        idsMutableList.removeAt(index)
        notifyItemRemoved(index)
    }

    fun clear() {
        // The old size is read first, because the range notification needs the count that was
        // removed.
        val sizeOld = fragmentList.size
        fragmentList.clear()
        idsMutableList.clear()
        notifyItemRangeRemoved(0, sizeOld)
    }
}
