package advertising

import app.promo3.PromoButtonView
import promo.PromoButtonFeature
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
class AdvertisingComponentsImpl : PromoButtonFeature {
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
