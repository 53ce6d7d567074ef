package mapper

import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import ru.altavan.data_gatewayclient.api.entity.AcquiringResponse

/** The gateway's acquiring answer as app data; useWebView comes from the flag config, not the server. */
fun AcquiringResponse.toAcquiringData(useWebView: Boolean): AcquiringData =
    AcquiringData(
        acquiring = acquiring,
        settings = settings?.let {
            AcquiringData.Settings(
                publicId = it.publicId,
                currency = it.currency,
                amount = it.amount,
                sdkKey = it.sdkKey,
                baseUrl = it.baseUrl,
                useWebView = useWebView,
                serviceToken = it.serviceToken
            )
        }
    )
