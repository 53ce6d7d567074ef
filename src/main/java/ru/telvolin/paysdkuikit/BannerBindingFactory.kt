/*
 * Supplies the banner's view binding as a function from ViewGroup, so it can serve as the factory
 * of a lazy binding property.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitPreAuthBannerBinding

internal class BannerBindingFactory(
    private val context: Context,
    private val banner: PaySdkUiKitPreAuthBanner,
) : (ViewGroup) -> MtsPaySdkUikitPreAuthBannerBinding {

    override fun invoke(viewGroup: ViewGroup): MtsPaySdkUikitPreAuthBannerBinding {
        val layoutInflater = LayoutInflater.from(context)

        // The layout is inflated with the banner held by this factory as its parent.
        return MtsPaySdkUikitPreAuthBannerBinding.inflate(layoutInflater, banner)
    }
}
