package ru.telvolin.paysdk.presentation.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.payment.model4.ScreenMode
import ru.telvolin.paysdk.PaySdk
import ui.systembars.applyBottomInsetPadding

abstract class PaySdkBaseFragment : Fragment {

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Read once on first access. Defaults to true when the argument is absent or not a Boolean.
     */
    private val canBack: Boolean by lazy { readCanBackArgument() }

    private var savedPaddingBottom = 0

    fun canGoBack() = canBack

    // Back callback: subclasses override onBackPressed(); it is registered on the
    // OnBackPressedDispatcher together with the view lifecycle owner.
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = this@PaySdkBaseFragment.onBackPressed()
    }

    open fun onBackPressed() {}

    /**
     * Must be called while the view exists, because viewLifecycleOwner throws otherwise. The
     * callback is removed when the view is destroyed, so each new view needs a new call.
     */
    fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backCallback)
    }

    open fun getHeightMode(): ScreenMode = PaySdk.getScreenMode()
    fun isFullScreen(): Boolean = getHeightMode() == ScreenMode.FULL_SCREEN

    // Sets the height of the parent container according to the screen mode:
    // DYNAMIC wraps the content, TOP and FULL_SCREEN fill the parent.
    fun applyHeightMode() {
        // A parent that is not a ViewGroup, missing layout params or an opt-out leaves the height
        // untouched.
        if (requireView().parent !is ViewGroup || !needsHeightAdjust()) return
        val wrapper = requireView().parent as ViewGroup
        val params = wrapper.layoutParams ?: return
        params.height = when (getHeightMode()) {
            ScreenMode.DYNAMIC -> ViewGroup.LayoutParams.WRAP_CONTENT
            ScreenMode.TOP,
            ScreenMode.FULL_SCREEN -> ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onStart() {
        super.onStart()
        applyHeightMode()
        setupTitle()
    }

    // Sets up the screen title; called on every start.
    abstract fun setupTitle()

    // Override to opt out of automatic bottom inset padding on the root view.
    open fun needsBottomPadding(): Boolean = true

    // Override to opt out of applyHeightMode().
    open fun needsHeightAdjust(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured before inset padding is applied, so it keeps the padding declared in the
        // layout.
        savedPaddingBottom = view.paddingBottom
        if (needsBottomPadding()) view.applyBottomInsetPadding(savedPaddingBottom)
    }

    private fun readCanBackArgument(): Boolean =
        arguments?.get("arg_is_can_back") as? Boolean ?: true

    // Observes with the view lifecycle, skipping null values.
    protected fun <T> LiveData<T>.observeInView(
        block: (T) -> Unit
    ) {
        observe(viewLifecycleOwner) { value -> if (value != null) block(value) }
    }

    /** The same, called with the live data as its first argument, as the screens call it. */
    @JvmName("observeDataInView")
    protected fun <T> observeInView(data: LiveData<T>, block: (T) -> Unit) = data.observeInView(block)

    /**
     * Unlike observeInView, null values reach block too.
     */
    protected fun <T> LiveData<T>.observeInViewUnconditional(
        block: (T) -> Unit
    ) {
        observe(viewLifecycleOwner) { value -> block(value) }
    }

    @JvmName("observeDataInViewUnconditional")
    protected fun <T> observeInViewUnconditional(data: LiveData<T>, block: (T) -> Unit) =
        data.observeInViewUnconditional(block)
}
