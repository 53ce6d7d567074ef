/*
 * Hosts the card-scanning screen as a tabbed pager whose pages come from the device's
 * capabilities: a camera page when a camera is available, and an NFC page when NFC is. The
 * fragment gets the shared view model in onCreate and adds it as a lifecycle observer. In
 * onViewCreated it finds the views, builds the adapter from the available modes and links the
 * TabLayout to the ViewPager2. The title's back and close actions use the same view model calls as
 * the system back handling.
 */
package ru.telvolin.paysdk.presentation.scan

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.isCameraAvailable
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setVisible
import nfc.NfcSupport
import res.LayoutIds
import res.Strings
import res.ViewIds
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.checkout.mode.ScanMode
import scan.pager.ScanScreenAdapter
import ui.paysdk.PaySdkCallbacks
import ui.paysdk.PaySdkViewModel
import ui.paysdk.ViewModelFactoryHolder
import app.payment.model4.ScreenMode

class ScanCardRootFragment : PaySdkBaseFragment(LayoutIds.scanCardRoot) {

    private lateinit var viewModel: PaySdkCallbacks

    private lateinit var simpleAdapter: ScanScreenAdapter
    private lateinit var simpleViewPager: ViewPager2
    private lateinit var tableLayout: TabLayout
    private lateinit var titleView: PaySdkUIKitViewTitle

    /**
     * The order of the adds sets the tab order, with the camera first and NFC second. The list is
     * empty when neither is available.
     */
    private fun getAvailableTabs(): List<ScanMode> {
        return mutableListOf<ScanMode>().apply {
            if (requireContext().isCameraAvailable()) add(ScanMode.CAMERA)
            if (NfcSupport.isNfcAvailable(requireContext())) add(ScanMode.NFC)
        }
    }

    override fun onBackPressed() {
        // When canGoBack() is true, only close() is called. Otherwise the view model is reset and
        // the hosting activity is finished.
        if (canGoBack()) viewModel.close()
        else {
            viewModel.reset()
            requireActivity().finish()
        }
    }

    /**
     * Any screen mode other than FULL_SCREEN becomes TOP.
     */
    override fun getHeightMode(): ScreenMode {
        return PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN }
            ?: ScreenMode.TOP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ViewModelFactoryHolder.createFactory()
        ).get(PaySdkViewModel::class.java)
        // The cast holds because get() was asked for PaySdkViewModel. Adding it as an observer
        // lets it receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel as PaySdkViewModel)
    }

    override fun onResume() {
        super.onResume()
        requireView().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()

        tableLayout = view.findViewById(ViewIds.scanTabs)
        simpleViewPager = view.findViewById(ViewIds.scanPager)

        // Disable the overscroll effect of the pager's inner RecyclerView
        simpleViewPager.run {
            // ViewPager2 keeps its RecyclerView as its first child. The count check avoids calling
            // getChildAt on an empty pager.
            if (childCount > 0) {
                (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
        val availableTabs = getAvailableTabs()
        // The tab strip is shown only for two or more modes. With a single mode, the pager still
        // shows that mode's page without tabs.
        tableLayout.setVisible(availableTabs.size > 1)
        simpleAdapter = ScanScreenAdapter(this, availableTabs)

        simpleViewPager.adapter = simpleAdapter
        // Each tab's label comes from the adapter's screen code for the same position.
        TabLayoutMediator(tableLayout, simpleViewPager) { tab, position ->
            tab.setText(simpleAdapter.getScreenCode(position))
        }.attach()
        titleView = view.findViewById(ViewIds.scanTitle)
        // Posting waits until the pager has been laid out. Then the first tab and page are
        // selected, with no scroll animation.
        simpleViewPager.post {
            tableLayout.selectTab(tableLayout.getTabAt(0), true)
            simpleViewPager.setCurrentItem(0, false)
        }
    }

    override fun setupTitle() {
        // titleView is assigned in onViewCreated, so this must run after it or the lateinit access
        // throws.
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            titleText = getString(Strings.scanCardTitle),
            isFullScreen = isFullScreen()
        )
        titleView.setButtonCloseVisibility(true)
        titleView.onBackPressed = {
            onBackPressed()
        }
        // Close always finishes the activity and resets the view model, whatever canGoBack()
        // returns.
        titleView.onClosePressed = {
            requireActivity().finish()
            viewModel.reset()
        }
    }

    companion object

}
