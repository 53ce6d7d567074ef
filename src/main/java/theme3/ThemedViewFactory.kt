/*
 * Acts as a LayoutInflater factory that builds each inflated view and then re-applies selected XML
 * attributes with theme-resolved colors and drawables. onCreateView asks the AppCompatDelegate
 * first, falls back to reflective construction by class name, then runs applyAttributes. Each
 * apply step reads the raw resource id an attribute points to and looks it up in tokenMap or
 * drawableFactories. It overwrites the inflated value only on a match, so unmatched or absent
 * attributes keep what the view already inflated. Colors come from ColorThemeManager through the
 * TokenColorsKt extensions.
 */
package theme3

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatRadioButton
import app.drawable.createBaseBackground
import app.drawable.createSelectorBackground
import app.drawable.iconSelectorBackground
import app.drawable.selectorBackground
import app.ui.extensions.getDimension
import design.tokens.ColorToken
import design.tokens.CornerRadii
import payment.ui2.DimenRes
import payment.ui2.DrawableRes

class ThemedViewFactory(
    private val delegate: AppCompatDelegate,
) : LayoutInflater.Factory2 {

    /**
     * Keyed by each token's color resource id, so an attribute pointing at that resource maps back
     * to its token. If two tokens share an id, the later entry in ColorToken.entries wins.
     */
    private val tokenMap: Map<Int, ColorToken> = buildMap {
        ColorToken.entries.forEach { put(it.colorResId, it) }
    }

    /**
     * Drawable resource ids whose backgrounds are rebuilt in code instead of keeping the inflated
     * drawable.
     */
    private val drawableFactories: Map<Int, (View) -> Drawable> = buildMap {
        put(DrawableRes.bg_selector) { it.createPlainDrawable() }
        put(DrawableRes.bg_rounded_secondary) { it.createRoundedSecondaryDrawable() }
        put(DrawableRes.bg_field) { it.createFieldDrawable() }
        put(DrawableRes.bg_shape) { it.createShapeDrawable() }
        put(DrawableRes.bg_elevated) { it.createElevatedDrawable() }
        put(DrawableRes.bg_secondary) { it.createSecondaryDrawable() }
        put(DrawableRes.bg_toggle) { it.createToggleDrawable() }
        put(DrawableRes.bg_stroke) { it.createStrokeDrawable() }
        put(DrawableRes.bg_top_rounded) { it.createTopRoundedDrawable() }
        put(DrawableRes.bg_bottom_rounded) { it.createBottomRoundedDrawable() }
        put(DrawableRes.bg_corner_secondary) { it.createCornerSecondaryDrawable() }
    }

    private fun View.applyBackground(attrs: AttributeSet) {
        val resId = resolveAttrResourceId(
            this,
            attrs,
            android.R.attr.background
        ).takeIf { it != 0 } ?: return

        // Drawable factories are checked first, and the return exits applyBackground, so a
        // drawable id never also reaches the color lookup. An id found in neither map leaves the
        // background as inflated.
        drawableFactories[resId]?.let {
            background = it(this)
            return
        }

        tokenMap[resId]?.let { token ->
            applyBackgroundColor(token)
        }
    }

    private fun View.applyBackgroundTint(attrs: AttributeSet) {
        val resId = resolveAttrResourceId(
            this,
            attrs,
            android.R.attr.backgroundTint
        ).takeIf { it != 0 } ?: return

        val token = tokenMap[resId] ?: return

        // valueOf gives the same tint for every view state.
        backgroundTintList =
            ColorStateList.valueOf(resolveViewColor(token))
    }

    private fun View.applyHintColor(attrs: AttributeSet) {
        val editText = this as? EditText ?: return
        val resId = resolveAttrResourceId(
            this,
            attrs,
            android.R.attr.textColorHint
        ).takeIf { it != 0 } ?: return

        val token = tokenMap[resId] ?: return
        editText.setHintTextColor(resolveViewColor(token))
    }

    private fun View.applyIndeterminateTint(attrs: AttributeSet) {
        val progressBar = this as? ProgressBar ?: return
        val resId = resolveAttrResourceId(
            progressBar,
            attrs,
            android.R.attr.indeterminateTint
        ).takeIf { it != 0 } ?: return

        val token = tokenMap[resId] ?: return
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(progressBar.resolveViewColor(token))
    }

    private fun View.applyRadioButtonDrawable(attrs: AttributeSet) {
        // Requires an AppCompatRadioButton, which the delegate produces for RadioButton tags, and
        // only the bg_radio_button drawable is swapped.
        val radioButton = this as? AppCompatRadioButton ?: return
        val resId = resolveAttrResourceId(
            this,
            attrs,
            android.R.attr.button
        ).takeIf { it != 0 } ?: return

        if (resId == DrawableRes.bg_radio_button) {
            radioButton.buttonDrawable =
                this.iconSelectorBackground()
        }
    }

    private fun View.applyTextColor(attrs: AttributeSet) {
        val textView = this as? TextView ?: return
        val resId = resolveAttrResourceId(
            textView,
            attrs,
            android.R.attr.textColor
        ).takeIf { it != 0 } ?: return

        val token = tokenMap[resId] ?: return
        // This resolves to the top-level TextView.applyTextColor(token) extension, not this
        // member, because the argument is a ColorToken.
        textView.applyTextColor(token)
    }

    /**
     * Returns the same view so onCreateView can chain it.
     */
    private fun View.applyAttributes(attrs: AttributeSet): View {
        applyBackground(attrs)
        applyBackgroundTint(attrs)
        applyTextColor(attrs)
        applyIndeterminateTint(attrs)
        applyRadioButtonDrawable(attrs)
        applyHintColor(attrs)
        return this
    }

    private fun createViewByName(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return try {
            // A bare tag such as TextView becomes android.widget.TextView; a dotted name such as a
            // custom view class is used as given.
            val fullName =
                if (!name.contains('.')) "android.widget.$name" else name
            val clazz = Class.forName(fullName)
            val constructor = clazz.getConstructor(
                Context::class.java,
                AttributeSet::class.java
            )
            constructor.newInstance(context, attrs) as View
        } catch (e: Exception) {
            null
        }
    }

    private fun createView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // The delegate may substitute AppCompat widgets; reflection is tried only when it returns
        // null.
        return delegate.createView(parent, name, context, attrs)
            ?: createViewByName(name, context, attrs)
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return createView(parent, name, context, attrs)
            ?.applyAttributes(attrs)
    }

    private fun View.createPlainDrawable() = selectorBackground()

    private fun View.createRoundedSecondaryDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_rounded_secondary)),
            ColorToken.BACKGROUND_SECONDARY
        )

    private fun View.createCornerSecondaryDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_corner_secondary)),
            ColorToken.BACKGROUND_SECONDARY
        )

    private fun View.createFieldDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_field)),
            ColorToken.BACKGROUND_SECONDARY
        )

    private fun View.createShapeDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_shape)),
            ColorToken.BACKGROUND_SECONDARY
        )

    /**
     * Only the two top corners get radii here, with the elevated background color.
     */
    private fun View.createElevatedDrawable() =
        createBaseBackground(
            CornerRadii(
                topLeft = getDimension(DimenRes.radius_elevated),
                topRight = getDimension(DimenRes.radius_elevated)
            ),
            ColorToken.BACKGROUND_PRIMARY_ELEVATED
        )

    private fun View.createSecondaryDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_secondary)),
            ColorToken.BACKGROUND_SECONDARY
        )

    private fun View.createToggleDrawable() =
        createSelectorBackground()

    private fun View.createStrokeDrawable() =
        createBaseBackground(
            CornerRadii.uniform(getDimension(DimenRes.radius_field)),
            ColorToken.BACKGROUND_SECONDARY
        )

    /**
     * Radii go on topLeft and bottomLeft, the two left-hand corners, using the field radius.
     */
    private fun View.createTopRoundedDrawable(): Drawable {
        val radius = getDimension(DimenRes.radius_field)
        return createBaseBackground(
            CornerRadii(
                topLeft = radius,
                bottomLeft = radius
            ),
            ColorToken.BACKGROUND_SECONDARY
        )
    }

    /**
     * Radii go on topRight and bottomRight, the two right-hand corners.
     */
    private fun View.createBottomRoundedDrawable(): Drawable {
        val radius = getDimension(DimenRes.radius_field)
        return createBaseBackground(
            CornerRadii(
                topRight = radius,
                bottomRight = radius
            ),
            ColorToken.BACKGROUND_SECONDARY
        )
    }

    /**
     * Reads a single attribute at index 0 and returns the resource id it references. It returns 0
     * when the attribute is absent or holds a literal value rather than a reference, and callers
     * treat 0 as nothing to apply.
     */
    private fun resolveAttrResourceId(
        view: View,
        attrs: AttributeSet,
        attr: Int
    ): Int {
        val array =
            view.context.obtainStyledAttributes(attrs, intArrayOf(attr))
        val id = array.getResourceId(0, 0)
        // The TypedArray is recycled only after the id has been read, as obtainStyledAttributes
        // requires.
        array.recycle()
        return id
    }

    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return onCreateView(null, name, context, attrs)
    }
}
