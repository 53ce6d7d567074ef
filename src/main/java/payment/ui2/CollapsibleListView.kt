/*
 * A title header that shows or hides a vertical list below it. Tapping the title flips the
 * expanded flag, redraws through updateState, and then reports the new state to onButtonClicked.
 * The list starts collapsed, and its adapter and decoration come from setListContent.
 */
package payment.ui2

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import ru.telvolin.paysdkuikit.common.setRightDrawableRes

internal class CollapsibleListView @kotlin.jvm.JvmOverloads constructor(
        context: android.content.Context,
        attrs: android.util.AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val recyclerView: RecyclerView
    private val titleView: TextView

    init {
        inflate(context, LayoutRes.collapsibleListView, this)
        recyclerView = findViewById(IdRes.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        titleView = findViewById(IdRes.title)
        recyclerView.adapter

        titleView.setThrottledClickListener { handleToggle(it) }
        updateState()
    }


    var onButtonClicked: ((expanded: Boolean) -> Unit)? = null

    /**
     * Declared after init, so the updateState call in init reads the JVM default false; both give
     * the same collapsed start.
     */
    private var expanded: Boolean = false


    /**
     * The listener is called only after the view is redrawn, and it receives the state after the
     * flip.
     */
    private fun handleToggle(view: View) {
        expanded = !expanded
        updateState()
        onButtonClicked?.invoke(expanded)
    }

    fun setTitle(resId: Int) {
        titleView.setText(resId)
    }

    private fun updateState() {
        recyclerView.setVisible(expanded)


        if (expanded) {
            titleView.setRightDrawableRes(DrawableRes.iconExpanded)
        } else {
            titleView.setRightDrawableRes(DrawableRes.iconCollapsed)
        }


    }

    /**
     * RecyclerView keeps every decoration added, so each further call stacks another one on top of
     * the earlier ones.
     */
    fun setListContent(listAdapter: RecyclerView.Adapter<*>, itemItemDecoration: RecyclerView.ItemDecoration) {
        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(itemItemDecoration)
    }
}
