package advertising

import app.promo3.PromoButtonView
import promo.PromoButtonFeature
import app.sheet.SheetController
import androidx.compose.runtime.Composable
import actionsheet.ActionSheetHost
import actionsheet.Screen
import org.koin.compose.koinInject
import lanvaro.view.LanvaRoView
import androidx.compose.ui.Modifier

/**
 * Adapts PromoButtonFeature slots to promo views; each composable only delegates and adds no layout
 * of its own.
 */
class AdvertisingComponentsImpl : PromoButtonFeature, SheetController {
    // SheetController's names for the same slots (the rating view's sheet shows the LanvaRo banner).
    @Composable override fun showSheet(content: () -> Unit) = MainScreenLanding(content)
    @Composable override fun setSheetContent(modifier: Modifier, allowBackPress: Boolean) = PromoButton(modifier, allowBackPress)
    @Composable override fun dismissSheet() = LanvaRo()

    @Composable
    override fun MainScreenLanding(onContentShown: () -> Unit) {
        val actionSheetHost = koinInject<ActionSheetHost>()
        // The landing screen opens through the shared action sheet host, which is handed
        // onContentShown to call.
        actionSheetHost.show(Screen.MainScreenLanding, onContentShown)
    }

    @Composable
    override fun PromoButton(modifier: Modifier, isPhone: Boolean) {
        PromoButtonView(modifier = modifier, isPhone = isPhone)
    }

    @Composable
    override fun LanvaRo() {
        LanvaRoView()
    }
}
