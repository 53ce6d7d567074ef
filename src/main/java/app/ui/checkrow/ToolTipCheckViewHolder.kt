package app.ui.checkrow

import viewbinding.CheckRowBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.setThrottledClickListener
import app.util.GlideImageLoader
import layout.Edge
import layout.Tooltip

/**
 * ViewHolder of a check row with a checkbox, title, subtitle, image and an optional tooltip.
 */
class ToolTipCheckViewHolder(
    private val binding: CheckRowBinding,
    private val onItemClick: (Int) -> Unit,
    private val onToolTipClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        title: String,
        subtitle: String,
        imageUrl: String,
        isSelected: Boolean,
        isVisibleSelect: Boolean,
        toolTipText: String?,
        toolTipReference: String?
    ) {
        binding.title.text = title
        // A selected box is unclickable, so a tap cannot clear it; only checks reach onItemClick.
        binding.mtsPaySdkUiKitCheckBox.apply {
            setCheckedAnimated(isSelected)

            // Determine clickability and visibility based on the provided parameters
            isClickable = !isSelected
            visibility = if (isVisibleSelect) View.VISIBLE else View.GONE

            // Set the checked change listener to trigger the onItemClick callback
            setOnSwitchCheckedChangeListener { isChecked ->
                if (isChecked) {
                    // layoutPosition is read at check time, so it follows moves made after bind.
                    onItemClick(layoutPosition)
                }
            }
        }

        binding.subtitle.text = subtitle

        binding.root.context.let { context ->
            GlideImageLoader.withGlide(context) { requestManager ->
                requestManager.load(imageUrl).centerInside().into(binding.image)
            }
        }

        // Determines whether a tooltip should be shown based on the text
        val shouldShowTooltip = !toolTipText.isNullOrEmpty()

        // Sets the visibility of the tooltip view based on whether it should be shown or not
        binding.mtsPaySdkUiKitToolTip.visibility = if (shouldShowTooltip) View.VISIBLE else View.GONE

        // Rebinding replaces this listener, so the tooltip uses the latest text and reference.
        binding.mtsPaySdkUiKitToolTip.setThrottledClickListener {
            Tooltip.Builder(binding.mtsPaySdkUiKitToolTip).setText(toolTipText)
                .setGravity(Edge.TOP)
                .build().apply {
                    // Set the click listener for the tooltip builder to handle tooltip reference click event
                    builder.setOnClickListener {
                        // Without a reference, tapping the tooltip neither reports nor dismisses
                        // it.
                        if (!toolTipReference.isNullOrEmpty()) {
                            // Trigger the onToolTipClick callback with the view's layout position
                            this@ToolTipCheckViewHolder.onToolTipClick.invoke(layoutPosition)
                            // Dismiss the tooltip
                            dismiss()
                        }
                    }
                }.show()
        }
    }

    companion object Factory {
        /**
         * Lets Java callers use ToolTipCheckViewHolder.create(...) without naming the companion.
         */
        @JvmStatic
        fun create(
            parent: ViewGroup,
            isFullWidth: Boolean,
            onItemClick: (Int) -> Unit,
            onToolTipClick: (Int) -> Unit
        ): ToolTipCheckViewHolder {
            val binding = CheckRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Passing parent with attach false still generates layoutParams, so they are non-null
            // here.
            binding.root.layoutParams =  binding.root.layoutParams.apply {
                width = if (isFullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            }

            return ToolTipCheckViewHolder(binding, onItemClick, onToolTipClick)
        }
    }
}
