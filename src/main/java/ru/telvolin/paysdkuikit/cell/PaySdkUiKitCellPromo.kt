/*
 * Shows a promo cell with an image, a title, a description and two badges from an inflated layout.
 * The init block gives the default badge its promo background and turns the premium badge on.
 * After that, each setter acts on one child view alone, and no setters share state. Images load
 * asynchronously through Glide.
 */
package ru.telvolin.paysdkuikit.cell

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import resources.PaySdkIntIds
import resources.PaySdkLayoutIds
import resources.PaySdkViewIds
import ru.telvolin.paysdkuikit.PaySdkUiKitBadge
import ru.telvolin.paysdkuikit.ext.setVisible

internal class PaySdkUiKitCellPromo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageView: ShapeableImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val defaultBadge: PaySdkUiKitBadge
    private val premiumBadge: PaySdkUiKitBadge

    init {
        inflate(context, PaySdkLayoutIds.pay_sdk_uikit_cell_promo, this)

        imageView = findViewById(PaySdkViewIds.pay_sdk_uikit_cell_promo_image)
        titleView = findViewById(PaySdkViewIds.pay_sdk_uikit_cell_promo_title)
        descriptionView = findViewById(PaySdkViewIds.pay_sdk_uikit_cell_promo_description)
        defaultBadge = findViewById(PaySdkViewIds.pay_sdk_uikit_cell_promo_default_badge)
        premiumBadge = findViewById(PaySdkViewIds.pay_sdk_uikit_cell_promo_premium_badge)

        // These badge settings are made once here. The setters below change only the text and
        // visibility of the badges.
        defaultBadge.setBackground(PaySdkIntIds.PaySdkBadgePromo)
        premiumBadge.setBadgeEnabled(true)
    }

    fun loadImage(imageUrl: String?) {
        // A null URL returns early and leaves whatever image was shown before.
        val request = imageUrl ?: return

        // centerInside scales the image down to fit the view without cropping.
        Glide.with(imageView).load(request).centerInside().into(imageView)
    }

    fun setDefaultBadgeText(text: String) {
        defaultBadge.text = text
    }

    fun setDefaultBadgeVisibility(isVisible: Boolean) {
        defaultBadge.setVisible(isVisible)
    }

    fun setDescription(text: String?) {
        // The description is hidden for null or "". Its text is still assigned, and null leaves
        // the TextView showing nothing.
        descriptionView.setVisible(!text.isNullOrEmpty())
        descriptionView.text = text
    }

    fun setPremiumBadgeText(text: String) {
        premiumBadge.text = text
    }

    fun setPremiumBadgeVisibility(isVisible: Boolean) {
        premiumBadge.setVisible(isVisible)
    }

    fun setTitle(text: String) {
        titleView.text = text
    }
}
