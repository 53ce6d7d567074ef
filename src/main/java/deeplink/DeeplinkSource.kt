/*
 * Exposes the resolved deep-link routes for consumers to collect.
 */
package deeplink

import kotlinx.coroutines.flow.Flow
import app.deeplink2.DeepLinkRoute

interface DeeplinkSource {

    val deeplinks: Flow<DeepLinkRoute>
}
