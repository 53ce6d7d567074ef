/*
 * A payment button view that reads its color scheme and corner radius from XML attributes and
 * draws a rounded, ripple-wrapped background chosen for light or dark. Its content is driven by a
 * store host created in bindTo from a caller factory. The host's state flow is collected into
 * render, and each state passes through setState to the configurator and the accessibility
 * description. Detaching cancels the view's coroutines, and the next attach rebuilds the host from
 * the saved factory. Clicks reach the caller's listener only while a host is bound.
 */
package com.yandex.pay.token

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import cards.CardBrands
import configurator.DefaultYandexPayViewConfigurator
import configurator.YandexPayViewConfigurator
import databinding.YPayButtonBinding
import environment.Environment
import extensions.getCompatDrawable
import app.ui.extensions.isDarkTheme
import extensions.pxToDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import res.ColorResources
import res.DimenResources
import res.DrawableResources
import store.Store
import strings.StringResources
import style.ColorScheme
import style.YPayButtonStyleable
import theme.toTheme
import utils.ConfiguratorDelegate
import utils.LastDigits
import utils.childScope
import utils.mapEnvironment
import utils.setAccessibilityClass
import ypaybutton.ButtonSize
import ypaybutton.ButtonStyles
import ypaybutton.CardInfoMapper
import ypaybutton.YPayButtonEffect
import ypaybutton.YPayButtonState
import ypaybutton.YPayButtonStoreHost
import kotlin.math.roundToInt

public class YPayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent, so the layout's views live inside this
     * ConstraintLayout.
     */
    private val binding = YPayButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Whenever the configurator changes, the current state is applied again so the new
     * configurator shows the same content.
     */
    private var configurator: YandexPayViewConfigurator by ConfiguratorDelegate.create(
        configuratorCreator = { DefaultYandexPayViewConfigurator(binding) },
        onConfiguratorChanged = { setState(state) },
    )

    /**
     * Starts as LARGE until onSizeChanged derives the size from the real width.
     */
    private var buttonSize = ButtonSize.LARGE
    /**
     * Minimum width in pixels, rounded from the dimension resource.
     */
    private val minWidth = resources.getDimension(DimenResources.MIN_WIDTH).roundToInt()

    private var colorScheme = readColorScheme(attrs)
    private var cornerRadius = readCornerRadius(attrs)

    private var state = YPayButtonState(YPayButtonState.Mode.PERSONALIZED, ButtonStyles.DEFAULT, null, null)

    /**
     * SupervisorJob keeps one failing collector from cancelling the others or the scope;
     * Main.immediate runs on the main thread without redispatch when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var storeHost: YPayButtonStoreHost? = null
    private var storeHostFactory: ((CoroutineScope) -> YPayButtonStoreHost)? = null
    /**
     * Set on detach when a factory exists, consumed on the next attach.
     */
    private var rebindOnAttach = false

    init {
        // Clips the container's children to its outline, which follows the rounded background.
        binding.container.clipToOutline = true

        // Accessibility services announce this view as a button.
        binding.root.setAccessibilityClass(Button::class.java)

        updateContentDescription()
    }

    /**
     * Rebinding replaces the previous host; the order matters, since the old collectors are
     * cancelled before the new host starts and is observed.
     */
    public fun bindTo(storeHostFactory: (CoroutineScope) -> YPayButtonStoreHost) {
        // Drops observers of a previously bound store host, the scope itself stays usable
        scope.coroutineContext.job.cancelChildren()
        this.storeHostFactory = storeHostFactory
        rebindOnAttach = false

        val host = storeHostFactory(childScope(scope))
        storeHost = host
        host.start()
        // Only the state flow is collected here; side effects are not observed.
        host.observe(::render)
    }

    public fun getColorScheme(): ColorScheme = colorScheme

    public fun getCornerRadius(): Float = cornerRadius

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Reapplied on every attach so a SYSTEM scheme picks up the current light or dark setting.
        applyBackground()

        // A host whose work was stopped at detach is bound again from its factory.
        if (rebindOnAttach) storeHostFactory?.let(::bindTo)

        // The dark flag passed here comes from system resources, not from the chosen color scheme.
        storeHost?.attach(
            toTheme(colorScheme),
            buttonSize,
            context.resources.isDarkTheme(),
        )
    }

    override fun onDetachedFromWindow() {
        // Cancels only the scope's children, so a later bindTo or re-attachment can launch again.
        scope.coroutineContext.job.cancelChildren()
        // Rebinding is scheduled only if bindTo was called at least once.
        rebindOnAttach = storeHostFactory != null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)

        // The button is never measured narrower than its minimum width
        if (specWidth < minWidth) {
            // The warning is posted rather than logged during measurement, and it repeats on every
            // undersized pass.
            post { logMinWidthWarning() }

            // Example: with minWidth 300 px and a 200 px spec, the child measure gets EXACTLY 300
            // whatever the original mode was.
            val modifiedWidthSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
            super.onMeasure(modifiedWidthSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        buttonSize = ButtonSize.fromWidth(w)

        // The configurator runs just before the next draw, after layout has settled on the new
        // size.
        doOnPreDraw { setState(state) }
    }

    public fun setColorScheme(value: ColorScheme) {
        // The guard skips reconfiguring and rebuilding the background when the scheme is
        // unchanged.
        if (colorScheme != value) {
            colorScheme = value

            setState(state)
            applyBackground()
        }
    }

    public fun setCornerRadius(value: Float) {
        if (cornerRadius != value) {
            cornerRadius = value

            // The radius lives only in the background drawable, so no reconfiguration is needed.
            applyBackground()
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Blocks the plain View listener so every click goes through handleClick.
        throw IllegalStateException("Use setOnClickListener(YPayButton.OnClickListener) override for setting the listener")
    }

    public fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener { handleClick(listener, it) }
    }

    /**
     * Throws if the background resource is not a GradientDrawable, because only that type carries
     * the corner radius.
     */
    private fun applyBackground() {
        (context.getCompatDrawable(getBackgroundRes()) as? GradientDrawable)
            ?.apply {
                // Mutating first keeps the radius change off other users of the same cached
                // drawable.
                mutate()

                cornerRadius = this@YPayButton.cornerRadius
            }
            ?.let {
                val colorStateList = ResourcesCompat.getColor(
                    resources,
                    ColorResources.RIPPLE_EFFECT,
                    context.theme,
                ).let { color -> ColorStateList.valueOf(color) }

                // With a null mask, the ripple is bounded by the rounded content drawable.
                background = RippleDrawable(
                    colorStateList,
                    it,
                    null,
                )
            }
            ?: error("Wrong drawable res for YandexPayButton. You should define in an XML file with the <shape> element ")
    }

    private fun readColorScheme(attrs: AttributeSet?): ColorScheme {
        val attributes = context.obtainStyledAttributes(attrs, YPayButtonStyleable.ATTRS, 0, 0)

        // A missing attribute yields ordinal 0, the first ColorScheme value; the attributes are
        // recycled even if reading fails.
        val ordinal = try {
            attributes.getInt(YPayButtonStyleable.COLOR_SCHEME, 0)
        } finally {
            attributes.recycle()
        }

        // An ordinal outside the enum's range throws instead of falling back.
        return ColorScheme.values().getOrNull(ordinal) ?: error("Unsupported color scheme: $ordinal")
    }

    private fun readCornerRadius(attrs: AttributeSet?): Float {
        val attributes = context.obtainStyledAttributes(attrs, YPayButtonStyleable.ATTRS, 0, 0)

        // Used when the XML sets no corner radius.
        val defaultValue = resources.getDimension(DimenResources.CORNER_RADIUS)

        return try {
            attributes.getDimension(YPayButtonStyleable.CORNER_RADIUS, defaultValue)
        } finally {
            attributes.recycle()
        }
    }

    private fun isDarkColorScheme(): Boolean = when (colorScheme) {
        ColorScheme.LIGHT -> false
        ColorScheme.DARK -> true
        // SYSTEM follows the dark or light setting of the current configuration.
        ColorScheme.SYSTEM -> context.resources.isDarkTheme()
    }

    private fun Store<YPayButtonState, YPayButtonEffect>.observe(
        state: ((YPayButtonState) -> Unit)? = null,
        sideEffect: ((YPayButtonEffect) -> Unit)? = null,
    ) {
        // Each collector is its own coroutine in the view scope, so cancelChildren on detach or
        // rebind stops it.
        state?.let { scope.launch { container.stateFlow.collect { value -> it(value) } } }
        sideEffect?.let { scope.launch { container.sideEffectFlow.collect { value -> it(value) } } }
    }

    private fun logMinWidthWarning() {
        Log.e(
            "YandexPayButton",
            "YPayButton has incorrect width. Min width must be ${minWidth.pxToDp().roundToInt()} dp",
        )
    }

    private fun render(state: YPayButtonState) {
        // The view is updated first; the host then receives the same state with the theme and
        // current size.
        setState(state)

        storeHost?.render(
            toTheme(colorScheme),
            buttonSize,
            state,
            context.resources.isDarkTheme(),
        )
    }

    private fun handleClick(listener: OnClickListener?, view: View) {
        storeHost
            ?.apply {
                // The host handles the click before the caller's listener is invoked; with no
                // host, neither runs and an error is logged.
                onButtonClick()

                listener?.onClick()
            }
            ?: Log.e("YandexPayButton", "Please, bind YPayButton with the payment session via paymentSession::bindTo function")
    }

    private fun updateContentDescription() {
        // Example: with a card, the result is the base description, then ". ", then the brand name
        // and formatted last digits.
        val contentDescriptionParts = mutableListOf(resources.getString(StringResources.CONTENT_DESCRIPTION))

        CardInfoMapper.map(state.card)
            ?.let {
                val cardDescription = resources.getString(
                    StringResources.CARD_DESCRIPTION_FORMAT,
                    CardBrands.name(context, it.paymentSystem),
                    it.number
                        .takeLast(4)
                        .let(LastDigits::format)
                )

                contentDescriptionParts.add(cardDescription)
            }

        binding.root.contentDescription = contentDescriptionParts.joinToString(separator = ". ")
    }

    private fun getBackgroundRes(): Int =
        if (isDarkColorScheme()) DrawableResources.DARK_BACKGROUND else DrawableResources.LIGHT_BACKGROUND

    private fun setState(state: YPayButtonState) {
        this.state = state

        // The environment is read fresh on every state change.
        configurator.configure(
            buttonSize,
            toTheme(colorScheme),
            mapEnvironment(Environment.current()),
            state,
        )

        updateContentDescription()
    }

    public fun interface OnClickListener {
        public fun onClick()
    }

}
