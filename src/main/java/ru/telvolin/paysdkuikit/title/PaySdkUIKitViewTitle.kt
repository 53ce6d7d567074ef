/*
 * A header bar built on ConstraintLayout that draws itself from a TitleParams state. Assigning
 * titleType stores the state and calls render(), which branches on the subtype and sets the icons,
 * visibility and click listeners of the back button, the right button, the title and subtitle
 * texts and the logo. The Kotlin initializer does not run the custom setter, so nothing is
 * rendered until titleType is first assigned. The callbacks are read only when a click happens, so
 * they can be set before or after titleType; while one is null, its click does nothing.
 */
package ru.telvolin.paysdkuikit.title

import databinding.MtsPaySdkUikitTitleBinding

import by.kirich1409.viewbindingdelegate.viewBinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.jvm.JvmOverloads

import app.util.GlideImageLoader

import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener

import ru.telvolin.paysdkuikit.granat.button.ButtonColorScheme

import androidx.core.content.res.ResourcesCompat

import res.DimenRes
import payment.ui2.DrawableRes

/**
 * View шапки. Отрисовывает состояние из [titleType].
 *
 * Callback‑forward:
 * - [onBackPressed] — нажатие стрелки «назад»;
 * - [onClosePressed] — нажатие правой кнопки ✕;
 * - [onQuestionClicked] — нажатие ❓.
 */
class PaySdkUIKitViewTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Разметка инфлейтится прямо в эту view.
    private val binding by viewBinding {
        // The two-argument inflate adds the layout's views straight under this ConstraintLayout.
        // The delegate runs it on the first access to binding, which is in init.
        MtsPaySdkUikitTitleBinding.inflate(LayoutInflater.from(context), this)
    }

    var onBackPressed: (() -> Unit)? = null

    var onClosePressed: (() -> Unit)? = null

    /**
     * Unlike the other callbacks, this one receives the right button view that was clicked.
     */
    var onQuestionClicked: ((View) -> Unit)? = null

    /**
     * Every assignment re-renders, even when the new value equals the old one.
     */
    var titleType: TitleParams = TitleParams.BareTitleParams(true, false)
        set(value) {
            field = value
            render()
        }

    /**
     * The same horizontal dimension is used on both sides, so the content stays symmetric.
     */
    init {
        setPadding(
            getDimenPixels(DimenRes.horizontalPadding),
            getDimenPixels(DimenRes.verticalPadding),
            getDimenPixels(DimenRes.horizontalPadding),
            getDimenPixels(DimenRes.verticalPadding),
        )
        // The back listener is attached once because its action never depends on the state. The
        // right button's listener is replaced on every render because its action does.
        binding.paySdkUiKitTitleButtonBack.setThrottledClickListener { onBackPressed?.invoke() }
    }

    private fun render() {
        val state = titleType
        // The back icon is chosen before branching because all three branches use it. A resource
        // id of 0 gives a null drawable.
        val iconDrawable = loadDrawable(
            if (state.fullScreen) DrawableRes.iconBackFullScreen else DrawableRes.iconBack
        )

        when (state) {
            is TitleParams.TitleWithRightIconQuestion -> {
                // Правая кнопка: ghost ❓ при rightIconQuestion, иначе secondary ✕.
                // Видна всегда, если fullScreen=false;
                // если fullScreen=true, то только когда есть вопрос.
                binding.paySdkUiKitTitleButtonBack.drawable = iconDrawable
                // fullScreen forces the arrow to show even when showBackArrow is false.
                binding.paySdkUiKitTitleButtonBack.visibility = if (state.showBackArrow || state.fullScreen) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // With fullScreen=true and rightIconQuestion=false the button is GONE. With
                // fullScreen=false it is VISIBLE whether or not there is a question.
                binding.paySdkUiKitTitleRightButton.visibility =
                    if (state.fullScreen && !state.rightIconQuestion) View.GONE else View.VISIBLE

                if (state.rightIconQuestion) {
                    binding.paySdkUiKitTitleRightButton.drawable = loadDrawable(DrawableRes.iconQuestion)
                    binding.paySdkUiKitTitleRightButton.type = ButtonColorScheme.GHOST
                    binding.paySdkUiKitTitleRightButton.setThrottledClickListener {
                        onQuestionClicked?.invoke(binding.paySdkUiKitTitleRightButton)
                    }
                } else {
                    binding.paySdkUiKitTitleRightButton.drawable = loadDrawable(DrawableRes.iconClose)
                    binding.paySdkUiKitTitleRightButton.type = ButtonColorScheme.SECONDARY
                    binding.paySdkUiKitTitleRightButton.setThrottledClickListener {
                        onClosePressed?.invoke()
                    }
                }

                binding.paySdkUiKitTitleTextViewTitle.text = state.titleText
                binding.paySdkUiKitTitleTextViewTitle.gravity = state.titleGravity
                // This reads the visibility set just above, so it must run after it. Example: back
                // arrow GONE and gravity START give a start padding of 0 and an end padding of
                // titleHorizontalPadding.
                applyTitlePadding(binding.paySdkUiKitTitleButtonBack.visibility == View.VISIBLE
                    || state.titleGravity == Gravity.CENTER)
                binding.paySdkUiKitTitleTextViewTitle.visibility =
                    if (state.titleText.isNullOrEmpty()) View.GONE else View.VISIBLE

                binding.paySdkUiKitTitleTextViewSubtitle.text = state.subtitleText
                binding.paySdkUiKitTitleTextViewSubtitle.visibility =
                    if (state.subtitleText.isNullOrEmpty()) View.GONE else View.VISIBLE

                // This variant never shows a logo, so any logo left from a previous TitleWithLogo
                // render is hidden.
                binding.paySdkUiKitTitleImageViewLogo.visibility = View.GONE
            }

            is TitleParams.BareTitleParams -> {
                binding.paySdkUiKitTitleButtonBack.drawable = iconDrawable
                binding.paySdkUiKitTitleButtonBack.visibility = if (state.showBackArrow || state.fullScreen) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.paySdkUiKitTitleRightButton.visibility =
                    if (state.fullScreen) View.GONE else View.VISIBLE

                // A bare header shows only the back arrow and the close button, so all text and
                // the logo are hidden.
                binding.paySdkUiKitTitleTextViewTitle.visibility = View.GONE
                binding.paySdkUiKitTitleTextViewSubtitle.visibility = View.GONE
                binding.paySdkUiKitTitleImageViewLogo.visibility = View.GONE

                binding.paySdkUiKitTitleRightButton.drawable = loadDrawable(DrawableRes.iconClose)
                binding.paySdkUiKitTitleRightButton.type = ButtonColorScheme.SECONDARY
                binding.paySdkUiKitTitleRightButton.setThrottledClickListener {
                    onClosePressed?.invoke()
                }
            }

            is TitleParams.TitleWithLogo -> {
                binding.paySdkUiKitTitleButtonBack.drawable = iconDrawable
                binding.paySdkUiKitTitleButtonBack.visibility = if (state.showBackArrow || state.fullScreen) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // В fullScreen правую кнопку убираем.
                binding.paySdkUiKitTitleRightButton.visibility =
                    if (state.fullScreen) View.GONE else View.VISIBLE

                binding.paySdkUiKitTitleTextViewTitle.visibility = View.GONE
                binding.paySdkUiKitTitleTextViewSubtitle.visibility = View.GONE

                // When logoUrl is null, no load is started and the logo view is still made visible
                // below.
                state.logoUrl?.let { url ->
                    GlideImageLoader.withGlide(context) { requestManager ->
                        requestManager.load(url).centerCrop().into(binding.paySdkUiKitTitleImageViewLogo)
                    }
                }
                binding.paySdkUiKitTitleRightButton.drawable = loadDrawable(DrawableRes.iconClose)
                binding.paySdkUiKitTitleRightButton.type = ButtonColorScheme.SECONDARY
                binding.paySdkUiKitTitleRightButton.setThrottledClickListener {
                    onClosePressed?.invoke()
                }

                (binding.paySdkUiKitTitleImageViewLogo.layoutParams
                        as ConstraintLayout.LayoutParams).apply {
                    // Assigning the params back lets the changed bias take effect on the next
                    // layout pass.
                    horizontalBias = state.position.bias
                    binding.paySdkUiKitTitleImageViewLogo.layoutParams = this
                }
                binding.paySdkUiKitTitleImageViewLogo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the start padding depends on the flag; the end padding is always applied.
     */
    private fun applyTitlePadding(isPaddingNeed: Boolean) {
        val horizontal = context.getDimenPixels(DimenRes.titleHorizontalPadding)
        binding.paySdkUiKitTitleTextViewTitle.setPadding(
            if (isPaddingNeed) horizontal else 0,
            0,
            horizontal,
            0
        )
    }

    /**
     * The visibility set here is overwritten the next time titleType is assigned, because every
     * render branch sets it again.
     */
    fun setButtonCloseVisibility(isVisible: Boolean) {
        binding.paySdkUiKitTitleRightButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Resource id 0 is treated as "no icon" and yields null instead of a resource lookup.
     */
    private fun loadDrawable(rId: Int): Drawable? =
        if (rId != 0) ResourcesCompat.getDrawable(resources, rId, context.theme) else null
}
