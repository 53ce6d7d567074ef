/*
 * Hosts a buy-now-pay-later block made of a header area, a row of payment slices, a warning cell
 * and a footer, all held in a view binding. Callers fill each area with the show and set methods,
 * which replace the area's contents and make it visible. resetVisibility hides everything at once.
 * The slice built at position 0 is cached and given a fixed id, so later enable or disable calls
 * can reach it without keeping a reference.
 */
package ru.telvolin.paysdkuikit.bnpl

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.updateMarginsRelative

import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener

import ui.header.PaymentHeaderView
import ui.header.ResultHeaderView

import resources.DimenRes
import resources.IconRes
import payment.ui2.IdRes

import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitBnplContainerBinding

import slice.SliceModel
import slice.SliceView
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class MtsPaySdkUiKitBnplContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by createSliceView for position 0 and never cleared here, so it keeps the most
     * recently built first slice even after the slice row is emptied.
     */
    private var firstSliceCache: View? = null

    // In edit mode the binding is inflated right away, otherwise on first access.
    private val binding: MtsPaySdkUikitBnplContainerBinding by run<ViewBindingProperty<ViewGroup, MtsPaySdkUikitBnplContainerBinding>> { if (isInEditMode) {
        EagerViewBindingProperty(MtsPaySdkUikitBnplContainerBinding.inflate(LayoutInflater.from(context), this))
    } else {
        LazyViewBindingProperty(emptyVbCallback()) { _: ViewGroup ->
            MtsPaySdkUikitBnplContainerBinding.inflate(LayoutInflater.from(context), this)
        }
    } }

    /**
     * Only the slice at position 0 gets IdRes.firstSlice; every other slice is bound with a null
     * id. This lets getFirstSlice find it by id as a fallback to the cache.
     */
    private fun createSliceView(slice: SliceModel, position: Int) = SliceView(context).apply {
        bindSlice(slice, if (position == 0) IdRes.firstSlice else null)
        if (position == 0) firstSliceCache = this
    }

    /**
     * Width stays WRAP_CONTENT, so the weight only splits the row's leftover space between slices.
     */
    private fun createWeightedParams(weight: Float = 1f) = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
        weight,
    )

    /**
     * The cache is tried first. The id lookup covers the case where nothing has been cached yet.
     */
    private fun getFirstSlice(): View? =
        firstSliceCache ?: binding.mtsPaySdkUiKitBnplContainerContainerSlices.findViewById<View>(IdRes.firstSlice)

    /**
     * Disables the header's children rather than the header group itself, plus both footer
     * buttons. It returns the binding so calls can be chained.
     */
    fun setInProgress(inProgress: Boolean): MtsPaySdkUikitBnplContainerBinding = binding.apply {
        mtsPaySdkUiKitBnplContainerContainerHeader.children.forEach { it.isEnabled = !inProgress }
        mtsPaySdkUiKitBnplButtonDetails.isEnabled = !inProgress
        mtsPaySdkUiKitBnplButtonOpenCabinet.isEnabled = !inProgress
    }

    fun setFirstSliceEnabled(enabled: Boolean) {
        getFirstSlice()?.isEnabled = enabled
    }

    fun hideWarning(): MtsPaySdkUikitBnplContainerBinding = binding.apply {
        mtsPaySdkUiKitBnplCellWarning.visibility = View.GONE
    }

    /**
     * With weights 1.7 and 1, the base slice receives 1.7/2.7, about 63%, of the leftover width.
     * The extended slice gets the rest.
     */
    fun showBaseAndExtendedSlices(
        baseSlice: SliceModel,
        extendedSlice: SliceModel,
        extendedSliceIndicatorsCount: Int?
    ): LinearLayout = binding.mtsPaySdkUiKitBnplContainerContainerSlices.apply {
        // Clearing first keeps repeated calls from stacking old slices in the row.
        removeAllViews()

        val firstSlice = createSliceView(baseSlice, 0)
        addView(firstSlice, createWeightedParams(weight = 1.7f).apply {
            rightMargin = getDimenPixels(DimenRes.sliceSpacing)
        })

        // The extended slice is built directly rather than through createSliceView, so it gets no
        // first-slice id and is never cached.
        val secondSlice = SliceView(context).apply {
            bindSliceRepeated(extendedSlice, extendedSliceIndicatorsCount)
        }
        addView(secondSlice, createWeightedParams())

        visibility = View.VISIBLE
    }

    /**
     * Any previous header, such as the switch cell, is removed, so only one header view exists at
     * a time.
     */
    fun showTitleCell(titleText: String, subtitleText: String?, imageUrl: String) {
        with(binding.mtsPaySdkUiKitBnplContainerContainerHeader) {
            removeAllViews()
            addView(ResultHeaderView(context).apply {
                title = titleText
                subtitle = subtitleText
                setImageUrl(imageUrl)
            })
            visibility = View.VISIBLE
        }
    }

    /**
     * Only fills the warning cell's content and never changes its visibility. It shows only if the
     * cell is already visible, for example after resetVisibility on a visible container.
     */
    fun showWarning(
        warningTitle: String,
        warningSubtitle: String? = null,
        imageUrl: String? = null,
    ) {
        with(binding.mtsPaySdkUiKitBnplCellWarning) {
            title = warningTitle
            subtitle = warningSubtitle
            subtitleMaxLines = 2
            loadBackgroundImage(imageUrl, IconRes.warningPlaceholder)
            setRightIconVisibility(false)
        }
    }

    /**
     * Replaces whatever header was there with a switch row and wires the caller's listener to it.
     */
    fun showSwitchCell(
        descriptionText: Spanned?,
        isSwitchChecked: Boolean,
        switchListener: CompoundButton.OnCheckedChangeListener
    ) {
        with(binding.mtsPaySdkUiKitBnplContainerContainerHeader) {
            removeAllViews()
            addView(PaymentHeaderView(context).apply {
                setChecked(isSwitchChecked)
                setDescription(descriptionText)
                setSwitchOnCheckedChangeListener(switchListener)
            })
            visibility = View.VISIBLE
        }
    }

    /**
     * Every slice except the last gets an end margin. For three slices, indices 0 and 1 get
     * spacing and index 2 does not. An empty list leaves the row empty but still visible.
     */
    fun showSlices(slices: List<SliceModel>): LinearLayout = binding.mtsPaySdkUiKitBnplContainerContainerSlices.apply {
        removeAllViews()
        slices.forEachIndexed { index, slice ->
            val view = createSliceView(slice, index)
            val params = createWeightedParams()
            if (index != slices.lastIndex) {
                params.updateMarginsRelative(end = getDimenPixels(DimenRes.sliceSpacing))
            }
            addView(view, params)
        }
        visibility = View.VISIBLE
    }

    /**
     * The payment footer and the result footer are mutually exclusive. Each call hides the other
     * footer's views.
     */
    fun setPaymentFooter(detailsClickListener: View.OnClickListener) {
        with(binding) {
            mtsPaySdkUiKitBnplButtonOpenCabinet.visibility = View.GONE
            mtsPaySdkUiKitBnplTextViewDescription.visibility = View.VISIBLE
            mtsPaySdkUiKitBnplButtonDetails.visibility = View.VISIBLE
            mtsPaySdkUiKitBnplButtonDetails.setThrottledClickListener(detailsClickListener)
        }
    }

    fun setResultFooter(openCabinetButtonClickListener: View.OnClickListener) {
        with(binding) {
            mtsPaySdkUiKitBnplTextViewDescription.visibility = View.GONE
            mtsPaySdkUiKitBnplButtonDetails.visibility = View.GONE
            mtsPaySdkUiKitBnplButtonOpenCabinet.visibility = View.VISIBLE
            mtsPaySdkUiKitBnplButtonOpenCabinet.setThrottledClickListener(openCabinetButtonClickListener)
        }
    }

    /**
     * Hides every area. The warning cell is the exception: it stays visible only when this
     * container itself is visible.
     */
    fun resetVisibility(): MtsPaySdkUikitBnplContainerBinding = binding.apply {
        mtsPaySdkUiKitBnplContainerContainerHeader.visibility = View.GONE
        mtsPaySdkUiKitBnplContainerContainerSlices.visibility = View.GONE
        mtsPaySdkUiKitBnplTextViewDescription.visibility = View.GONE
        mtsPaySdkUiKitBnplButtonDetails.visibility = View.GONE
        mtsPaySdkUiKitBnplButtonOpenCabinet.visibility = View.GONE
        mtsPaySdkUiKitBnplCellWarning.visibility =
            if (this@MtsPaySdkUiKitBnplContainer.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
