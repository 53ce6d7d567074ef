/*
 * Converts event params into a successful deep-link result carrying their location and params.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult

public fun EventParams.toSuccess(): DeepLinkResult.Success {
    return DeepLinkResult.Success(location, this.params)
}
