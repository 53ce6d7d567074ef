/*
 * Shows a bottom sheet as a Fragment built from three ComposeViews: a shading layer, a scrollable
 * sheet and a bottom container. The scrollable view gets a DefaultBottomSheetBehavior configured
 * from the constructor flags, and subclasses supply content through MainContent, TopSheetContent
 * and bottomContentProvider. The behavior's slide callback writes Compose state (sheetExpanded,
 * showContent) that the shading and bottom container read, so the drag position controls their
 * visibility. Opening slides the views up after the first layout pass. Closing either animates
 * them down first or removes the fragment at once, and both paths end in closeSheet.
 */
package ru.altavan.uikit.theme.sheet

import ui.sheet2.BottomSheetContainer
import ui.sheet2.BottomSheetTopImage
import ui.sheet2.BottomContainer as showBottomContainer
import ui.sheet2.BottomSheetShading as showBottomSheetShading
import androidx.compose.foundation.layout.ColumnScope
import theme.AppTheme
import app.config.DesignSystem
import uikit.R
import app.datetime.dpToPxFloat
import app.datetime.dpToPxRounded

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction

/**
 * ## Базовый класс для BottomSheet
 * @param isModalSheet - используется для контроля контентного блока. При [Expanded] открывается на весь экран и
 * блокирует весь интерфейс под собой.
 * При [Collapsed] контентный блок всегда скрыт
 * @param peekHeightDp - минимальный размер контентного блока **в dp**, который виден даже когда шторка
 * находится в [Collapsed] состоянии,
 * @param isClosable - разрешает ли шторка закрытие
 * @param isCloseButtonVisible - отображение кнопки закрытия (при isClosable = false кнопка просто не отображается)
 */
abstract class DefaultBottomSheet(
    private val isModalSheet: Boolean = true,
    private val peekHeightDp: Int? = null,
    // Если true, то шторка сразу откроется на полную высоту и не даст ее свернуть
    private val skipCollapsed: Boolean = false,
    private val isClosable: Boolean = false,
    private val isCloseButtonVisible: Boolean = true,
    private val isDraggerVisible: Boolean = true,
    private val isDraggerDark: Boolean = true,
    // Если true, то шторка сразу будет полноэкранной
    private val isFullScreen: Boolean = false,
    private val contentBackground: Brush = SolidColor(DesignSystem.colors.sheet.contentBackground),
    private val topSheetBackground: Color = DesignSystem.colors.sheet.topSheetBackground,
    private val bottomContentSpacerBackground: Brush = contentBackground,
    private val isScrollDisabled: Boolean = false,
    private val isHideable: Boolean = true,
    private val isDraggable: Boolean = isClosable,
    private val isClipShape: Boolean = true,
    private val topImage: BottomSheetTopImage? = null,
    // Если true, тогда контент шторки имеет прирортет для вертикального скролл
    private val isContentScrollInPriority: Boolean = false
) : Fragment() {

    /**
     * These are lateinit and assigned only in onViewCreated, so the animation helpers must not run
     * before the view exists.
     */
    private lateinit var scrollableContent: ComposeView
    private lateinit var shadingBackground: ComposeView
    private lateinit var bottomContent: ComposeView
    private val logger by inject<Logger>()
    /**
     * sheetExpanded controls the shading overlay, showContent controls the bottom container, and
     * contentHeight is the height the bottom container reports about itself.
     */
    private val sheetExpanded = mutableStateOf(false)
    private val showContent = mutableStateOf(true)
    private val contentHeight = mutableIntStateOf(0)

    /**
     * Lazy because it needs requireContext(); first touched in onViewCreated. Whenever the
     * behavior invokes the lambda, an info log is sent with the concrete subclass's simple name.
     */
    private val behavior: DefaultBottomSheetBehavior by lazy {
        DefaultBottomSheetBehavior(requireContext()) {
            lifecycleScope.launch {
                val log = logger.createInfoLog("BOTTOM_SHEET_EXCEPTION")
                    .withAction("BOTTOM_SHEET_ON_TOUCH")
                log.withField(
                    "BOTTOM_SHEET_NAME",
                    this@DefaultBottomSheet::class.java.simpleName
                )
                    .send()
            }
        }.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Negative offsets lie between collapsed and hidden. At -0.6 the shading stays
                    // as set by isModalSheet, but the bottom content is hidden because -0.6 <
                    // -0.5. An offset of exactly -0.7 or -0.5 leaves the matching value unchanged,
                    // and a non-modal sheet never turns the shading on here.
                    if (slideOffset > -0.7f) {
                        sheetExpanded.value = isModalSheet
                    } else if (slideOffset < -0.7f) {
                        sheetExpanded.value = false
                    }
                    if (slideOffset > -0.5f) {
                        showContent.value = true
                    } else if (slideOffset < -0.5f) {
                        showContent.value = false
                    }
                    // Subclasses are notified after the shared state has been updated.
                    this@DefaultBottomSheet.onSlide(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A swipe down to the hidden state removes the fragment through closeSheet
                    // without running the exit animation.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        closeSheet()
                    }
                }
            })
        }
    }

    /**
     * Computed once as the real display height minus the pixel value of 32 dp. It is first read in
     * applyBehaviorConfig, after the activity is attached.
     */
    private val maxSheetHeight by lazy {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        val paddingPx = 32.dpToPxRounded()
        return@lazy displayMetrics.heightPixels - paddingPx
    }

    /**
     * Held as Compose state so setContentBrush and setTopSheetColor recompose the sheet while it
     * is shown.
     */
    private val contentBackgroundBrush = mutableStateOf(contentBackground)
    private val topSheetBackgroundColor = mutableStateOf(topSheetBackground)

    /**
     * By default delegates to BottomContent. A subclass that overrides this with null leaves the
     * bottom container without content.
     */
    open val bottomContentProvider: (@Composable () -> Unit)? = {
        BottomContent()
    }

    /**
     * With animation, removal waits for the sheet to slide out. Without it, the fragment is
     * removed immediately.
     */
    fun collapseAndClose(isAnimated: Boolean = true) {
        if (isAnimated) animateSheetOut() else closeSheet()
    }

    /**
     * Skip-collapsed and full-screen sheets start expanded and keep the behavior's default peek
     * height. Other sheets convert peekHeightDp to pixels or fall back to PEEK_HEIGHT_AUTO.
     */
    private fun applyBehaviorConfig(behavior: BottomSheetBehavior<ComposeView>) {
        with(behavior) {
            // Значение высоты шторки в Collapsed состоянии
            if (this@DefaultBottomSheet.skipCollapsed || isFullScreen) {
                state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                peekHeight = peekHeightDp?.dpToPxRounded() ?: BottomSheetBehavior.PEEK_HEIGHT_AUTO
            }
            maxHeight = maxSheetHeight
            isHideable = this@DefaultBottomSheet.isHideable
            skipCollapsed = this@DefaultBottomSheet.skipCollapsed || isFullScreen
            isDraggable = this@DefaultBottomSheet.isDraggable
        }
    }

    /**
     * All three animations take 250 ms. Only the sheet's own animation ends in closeSheet, so
     * removal happens once the sheet has moved down by its full height. The bottom container moves
     * by contentHeight converted from dp.
     */
    private fun animateSheetOut() {
        lifecycleScope.launch(Dispatchers.Main) {
            scrollableContent
                .animate()
                .translationY(scrollableContent.height.toFloat())
                .setDuration(250L)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction(::closeSheet)
                .start()
            bottomContent
                .animate()
                .translationY(contentHeight.intValue.dpToPxFloat())
                .setDuration(250L)
                .setInterpolator(AccelerateInterpolator())
                .start()
            shadingBackground
                .animate()
                .alpha(0F)
                .setDuration(250L)
                .setInterpolator(AccelerateInterpolator())
                .start()
        }
    }

    /**
     * Each view is first shifted down by its own height, then animated back to 0. The views were
     * made INVISIBLE in onViewCreated and become visible only when their animation starts, so they
     * never flash in their final position.
     */
    private fun animateSheetIn() {
        with(scrollableContent) {
            translationY = height.toFloat()
            animate()
                .translationY(0F)
                .setDuration(250L)
                .withStartAction { scrollableContent.isVisible = true }
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        with(bottomContent) {
            translationY = height.toFloat()
            animate()
                .translationY(0F)
                .setDuration(250L)
                .withStartAction { bottomContent.isVisible = true }
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * Empty by default, so the bottom container renders nothing unless overridden.
     */
    @Deprecated("В новых экранах использовать bottomContentProvider")
    @Composable
    open fun BottomContent() {
    }

    /**
     * The only abstract member; it is rendered as the sheet's scrolling content.
     */
    @Composable
    abstract fun ColumnScope.MainContent()

    @Composable
    open fun TopSheetContent() {
    }

    /**
     * Called by closeSheet each time it gets past the activity check, even if the fragment was
     * already removed.
     */
    open fun onSheetDismissed() {
    }

    open fun onSlide(offset: Float) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.view_default_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollableContent = view.findViewById(R.id.scrollable_container)
        shadingBackground = view.findViewById(R.id.shading_container)
        bottomContent = view.findViewById(R.id.bottom_container)

        // The behavior takes effect only when the view's params are
        // CoordinatorLayout.LayoutParams, that is, when the layout places it directly in a
        // CoordinatorLayout.
        val layoutParams = scrollableContent.layoutParams
        val coordinatorParams = layoutParams as? CoordinatorLayout.LayoutParams
        coordinatorParams?.behavior = behavior
        scrollableContent.layoutParams = coordinatorParams

        // Configured after attachment so the peek height, state and flags apply to the installed
        // behavior.
        applyBehaviorConfig(behavior)

        // Kept hidden until animateSheetIn makes them visible, so nothing shows before the entry
        // animation.
        scrollableContent.visibility = View.INVISIBLE
        bottomContent.visibility = View.INVISIBLE
        // The shading recomposes whenever sheetExpanded changes. Tapping it closes the sheet with
        // animation only when isClosable is true.
        shadingBackground.setContent {
            showBottomSheetShading(
                visible = sheetExpanded.value,
                clickable = isClosable,
                onBackgroundClick = {
                    animateSheetOut()
                }
            )
        }
        // This scroll state is passed to the container and also read below to decide draggability.
        scrollableContent.setContent {
            val scrollState = rememberScrollState()

            AppTheme {
                BottomSheetContainer(
                    onCloseClick = {
                        animateSheetOut()
                    },
                    sheetHeight = contentHeight.intValue,
                    isDraggable = isClosable && this@DefaultBottomSheet.isCloseButtonVisible,
                    isCloseVisible = isDraggable && this@DefaultBottomSheet.isDraggerVisible,
                    backgroundColor = contentBackgroundBrush.value,
                    isScrollable = this@DefaultBottomSheet.isDraggerDark,
                    isVisible = isFullScreen,
                    topImage = topImage,
                    scrollingContent = {
                        MainContent()
                    },
                    bottomContent = {
                        TopSheetContent()
                    },
                    shadowElevation = topSheetBackgroundColor.value,
                    contentBackground = bottomContentSpacerBackground,
                    isWideSheet = isScrollDisabled,
                    isFullWidth = isClipShape,
                    scrimModifier = scrollState,
                )
            }

            // canScrollBackward becomes true once the content has scrolled away from its top. The
            // LaunchedEffect runs again on every change of this key.
            val isAtBottom = scrollState.canScrollBackward

            LaunchedEffect(isAtBottom) {
                // Dragging the sheet is allowed only while the content is at its top, so the
                // content scrolls first. When this flag is set, it overrides the isDraggable value
                // applied in applyBehaviorConfig.
                if (isContentScrollInPriority) {
                    behavior.isDraggable = !scrollState.canScrollBackward
                }
            }
        }
        // The reported height feeds both the sheet height and the exit animation distance of the
        // bottom container.
        bottomContentProvider?.let {
            bottomContent.setContent {
                AppTheme {
                    showBottomContainer(
                        isBottomContentVisible = showContent,
                        bottomContentHeightProvider = { bottomContentHeight ->
                            contentHeight.intValue = bottomContentHeight
                        },
                        content = it,
                    )
                }
            }
        }
        // Posted so it runs after the first layout pass; animateSheetIn then reads real, non-zero
        // heights as start offsets.
        view.post {
            sheetExpanded.value = isModalSheet
            animateSheetIn()
        }
    }

    /** Closes the sheet from its content (screens' close side effects). */
    fun close() = closeSheet()

    /**
     * With no activity, this returns before onSheetDismissed. The membership check keeps a second
     * call, for example a hidden-state callback after an animated close, from issuing another
     * remove. commitAllowingStateLoss lets the removal go through even after the activity has
     * saved its state.
     */
    protected fun closeSheet() {
        activity ?: return
        val supportFragmentManager = requireActivity().supportFragmentManager
        val isCurrentFragmentPresent = supportFragmentManager.fragments.contains(this)

        if (isCurrentFragmentPresent) {
            supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
        onSheetDismissed()
    }

    fun setContentBrush(colorBrush: Brush) {
        contentBackgroundBrush.value = colorBrush
    }

    /**
     * The height is in pixels, unlike peekHeightDp. Touching behavior before the fragment has a
     * context fails in requireContext.
     */
    fun setPeekHeight(height: Int) {
        return behavior.setPeekHeight(height)
    }

    fun setPeekHeightAnimated(peekHeightPx: Int, animate: Boolean) {
        return behavior.setPeekHeight(peekHeightPx, animate)
    }

    fun setTopSheetColor(color: Color) {
        topSheetBackgroundColor.value = color
    }

    private companion object

}
