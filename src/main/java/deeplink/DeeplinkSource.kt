package deeplink

import Mh.f_2
import app.deeplink2.DeepLinkRoute

interface DeeplinkSource {

    /**
     * Carries the DeepLinkRoute values produced from handled links.
     */
    val deeplinks: f_2<DeepLinkRoute>
}
