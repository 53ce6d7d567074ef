package bepaid

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument

/** Opens the bePaid web page for card binding or an APS payment (WebViewBePaidNavigator). */
interface WebViewBePaidRouter {
    fun open(fragmentManager: FragmentManager, webViewBePaidArgument: WebViewBePaidArgument, bePaidType: BePaidType)
}
