/*
 * Builds tab views that show a title and an optional badge, and attaches them to a Material
 * TabLayout. addTab creates a TabAdder, which inflates a fresh item and fills it through
 * setTabContent. TabAdder then installs the item as the custom view of a new tab appended to the
 * layout.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import app.ui.extensions.setVisible

class PaySdkUIKitTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val badgeView: TextView

    class TabAdder(
        private val context: Context,
        private val tabLayout: TabLayout,
        private val tabTitle: String,
        private val tabBadge: String?
    ) {
        fun addToLayout() {
            // Each call creates a new tab and a new item view, so calling twice with the same
            // title adds two tabs.
            val tab = tabLayout.newTab()
            val tabView = PaySdkUIKitTabItem(context).apply {
                setTabContent(tabTitle, tabBadge)
            }

            tab.setCustomView(tabView)
            tabLayout.addTab(tab)
        }
    }

    init {
        inflate(context, R.layout.tab_item, this)
        titleView = findViewById(R.id.tabTitle)
        badgeView = findViewById(R.id.tabBadge)
    }

    private fun setBadgeText(tabBadge: String?) {
        // A null or empty badge hides the badge view, and null is written as an empty string so an
        // item filled again does not keep an old badge.
        val hasBadge = !tabBadge.isNullOrEmpty()
        badgeView.setVisible(hasBadge)
        badgeView.text = tabBadge ?: ""
    }

    fun setTabContent(tabTitle: String, tabBadge: String?) {
        titleView.text = tabTitle
        setBadgeText(tabBadge)
    }

    companion object {
        /**
         * Упрощенный способ добавления вкладок
         *
         * @param tabTitle: Заголовок вкладки
         * @param tabBadge: Текст бейджа
         *
         * @sample
         * PaySdkUIKitTabItem.addTab(context, tabLayout, "Tab Title", "Tab Badge")
         */
        @Suppress("unused")
        fun addTab(context: Context, tabLayout: TabLayout, tabTitle: String, tabBadge: String? = null) {
            TabAdder(
                context = context, tabLayout = tabLayout, tabTitle = tabTitle, tabBadge = tabBadge
            ).addToLayout()
        }
    }
}
