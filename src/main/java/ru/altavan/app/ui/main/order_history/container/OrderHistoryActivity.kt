/*
 * Shows order history as a toolbar screen with a tab strip over a pager. onCreate sets the layout
 * and enables up navigation, then configureTabLayout adds the tabs, sizes the adapter from the tab
 * count, and links the two widgets in both directions: swiping the pager moves the tab indicator,
 * and tapping a tab changes the page.
 */
package ru.altavan.app.ui.main.order_history.container

import android.os.Bundle

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_orders_history.*

import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.widget.toast.ToastScreen

class OrderHistoryActivity : BaseActivity(), ToastScreen {

    /**
     * The [androidx.viewpager.widget.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentPagerAdapter] derivative, which will keep every
     * loaded fragment in memory.
     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders_history)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        configureTabLayout()
    }

    private fun configureTabLayout() {
        // Tabs must exist before the adapter is built, because its page count is read from
        // tabLayout.tabCount right after this; with this single tab, the pager has one page.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.order_history_tab_all_text)))
        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        container.adapter = mSectionsPagerAdapter
        // Pager-to-tab direction: a page change updates the selected tab.
        container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab-to-pager direction: selecting a tab jumps to the page at the same index.
                container.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }
}
