package banners

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/**
 * The banners over the map (subscription, power bank, promotion), placed above the map buttons'
 * bottom offset.
 */
interface BannerScreen {
    @Composable
    fun BannerLayout(bottomOffset: Int, fragment: Fragment, isFreezeShortStackRegime: Boolean)
}
