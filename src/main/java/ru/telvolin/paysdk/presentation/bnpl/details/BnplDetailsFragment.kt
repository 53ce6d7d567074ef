/*
 * Fills a layout with four fixed informational cells and keeps the first cell's title in step with
 * a count from the view model. The view model comes from a shared factory in onCreate. View setup
 * then registers back handling, fills the cells and starts observing the count, and each resume
 * calls the view model's onStart. The title bar's close and back actions and system back all
 * finish the host activity, while the in-layout back button only reports a back event to the
 * tracker.
 */
package ru.telvolin.paysdk.presentation.bnpl.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.extensions.setThrottledClickListener
import res.LayoutIds
import res.ResId
import res.ResPlurals
import res.StringRes
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.databinding.MtsPaySdkFragmentBnplDetailsBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import viewmodel.BnplDetailsViewModel
import viewmodel.BnplDetailsViewModelImpl
import viewmodel.ViewModelFactories
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * BNPL details screen.
 * Presented as either a bottom sheet or full-screen depending on the SDK configuration.
 */
class BnplDetailsFragment : PaySdkBaseFragment(LayoutIds.mts_pay_sdk_fragment_bnpl_details) {

    /**
     * Bound from the fragment's root view, so it is usable only while the view exists; setupTitle
     * reads it in onStart, which comes after onViewCreated.
     */
    private val binding: MtsPaySdkFragmentBnplDetailsBinding by viewBinding(
        { fragment: Fragment -> MtsPaySdkFragmentBnplDetailsBinding.bind(fragment.requireView()) },
        emptyVbCallback(),
    )

    private lateinit var viewModel: BnplDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it already exists when onViewCreated subscribes to it.
        viewModel = ViewModelProvider(this, ViewModelFactories.factory())
            .get(BnplDetailsViewModelImpl::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses viewLifecycleOwner, so it must run after the view is created; the callback is
        // removed together with the view.
        registerBackCallback()
        setupCells()
        observeItemCount()
    }

    private fun observeItemCount() {
        // observeInView skips null counts, so the first cell keeps no title until a non-null count
        // arrives.
        viewModel.itemCount().observeInView(::updateTitle)
    }

    /**
     * The count both picks the plural form and fills it, e.g. 3 gives the plural string for 3 with
     * "3" inserted, which then goes into the title format.
     */
    private fun updateTitle(itemCount: Int) {
        binding.cellSubtitled.setTitle(
            getString(
                StringRes.bnpl_details_title,
                resources.getQuantityString(ResPlurals.bnpl_details_count, itemCount, itemCount),
            ),
        )
    }

    override fun setupTitle() {
        val title = binding.viewTitle
        // isFullScreen follows getHeightMode, by default the SDK's screen mode.
        title.setTitleType(TitleParams.BareTitleParams(isShowTopDivider = false, isFullScreen = isFullScreen()))
        title.setOnClosePressed { requireActivity().finish() }
        title.setOnBackPressed { requireActivity().finish() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    // System back closes the activity.
    override fun onBackPressed() {
        requireActivity().finish()
    }

    private fun setupCells(): MtsPaySdkFragmentBnplDetailsBinding = with(binding) {
        // The click only reports a back event; it neither navigates nor finishes the activity.
        mtsPaySdkBnplDetailsButtonBack.setThrottledClickListener(::onButtonBackClick)

        // This cell gets no title here; updateTitle sets it from the observed count.
        cellSubtitled.apply {
            setSubtitleMaxLines(2)
            setSubtitle(getString(StringRes.bnpl_details_subtitle_one))
            setIcon(ResId.bnpl_details_icon_one)
            setRightIconVisibility(false)
        }

        cellStateSubtitledThree.apply {
            setTitle(getString(StringRes.bnpl_details_title_three))
            setSubtitleMaxLines(2)
            setSubtitle(getString(StringRes.bnpl_details_subtitle_three))
            setIcon(ResId.bnpl_details_icon_three)
            setRightIconVisibility(false)
        }

        cellStateSubtitledFour.apply {
            setTitle(getString(StringRes.bnpl_details_title_four))
            setSubtitleMaxLines(2)
            setSubtitle(getString(StringRes.bnpl_details_subtitle_four))
            setIcon(ResId.bnpl_details_icon_four)
            setRightIconVisibility(false)
        }

        cellStateSubtitledTwo.apply {
            setTitle(getString(StringRes.bnpl_details_title_two))
            setSubtitleMaxLines(2)
            setSubtitle(getString(StringRes.bnpl_details_subtitle_two))
            setIcon(ResId.bnpl_details_icon_two)
            setRightIconVisibility(false)
        }

        // Returns the binding, though onViewCreated ignores the result.
        return@with binding
    }

    private fun onButtonBackClick(view: View) {
        PaySdk.dependencies().eventTracker().back()
    }

    companion object
}
