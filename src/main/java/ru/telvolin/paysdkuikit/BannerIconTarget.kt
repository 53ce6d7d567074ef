/*
 * Receives a drawable loaded by Glide and shows it as the start icon of the banner's info text,
 * sized to the shared icon dimension.
 */
package ru.telvolin.paysdkuikit

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import uikit.DimenRes
import app.ui.extensions.getDimenPixels

internal class BannerIconTarget(private val banner: PaySdkUiKitPreAuthBanner) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val defaultIconSize = banner.context.getDimenPixels(DimenRes.iconSize)

        // setCompoundDrawables draws by the drawable's own bounds, so a square of the configured
        // icon size is set before attaching it.
        resource.setBounds(0, 0, defaultIconSize, defaultIconSize)

        PaySdkUiKitPreAuthBanner.bindingOf(banner).mtsPaySdkUiKitBnplTextInfo.setCompoundDrawables(resource, null, null, null)
        // Reveals the text view once the icon is attached.
        PaySdkUiKitPreAuthBanner.bindingOf(banner).mtsPaySdkUiKitBnplTextInfo.isVisible = true
    }

    /**
     * Nothing is detached here, so the icon stays on the text view when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
