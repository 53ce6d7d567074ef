/*
 * Converts station model API responses into SollaTraModelItem values, prefixing the relative image
 * paths with the files base URL. toStationModel resolves that base URL once and passes it down to
 * toBrand and then toPin, so every image URL in one model shares the same base. Absent paths stay
 * null rather than becoming the bare base URL. The brand color string is parsed into a Long with
 * an alpha channel.
 */
package powerbank.stations

import app.auth2.EndpointResolver
import app.station2.SollaTraModelItem
import ru.altavan.data_powerbank.api.entity.SollaTraModelResponse

suspend fun SollaTraModelResponse.SollaTraModel.toStationModel(
    endpointResolver: EndpointResolver
): SollaTraModelItem {
    // Resolved once here and handed to the nested mappers, so they need no resolver of their own.
    val baseUrl = endpointResolver.getFilesUrl()
    return SollaTraModelItem(
        modelId = id,
        name = name,
        imgUrl = imgUrl?.let { baseUrl + it },
        displayName = displayName,
        brandId = brandId,
        brand = brand?.toBrand(baseUrl)
    )
}

private fun SollaTraModelResponse.SollaTraModel.SollaTraModelBrand.SollaTraModelPin.toPin(
    baseUrl: String
): SollaTraModelItem.SollaTraModelBrand.SollaTraModelPin {
    return SollaTraModelItem.SollaTraModelBrand.SollaTraModelPin(
        dotImageUrl = dotImageUrl?.let { baseUrl + it },
        smallImageUrl = smallImageUrl?.let { baseUrl + it },
        largeImageUrl = largeImageUrl?.let { baseUrl + it },
        selectedImageUrl = selectedImageUrl?.let { baseUrl + it }
    )
}

private fun SollaTraModelResponse.SollaTraModel.SollaTraModelBrand.toBrand(
    baseUrl: String
): SollaTraModelItem.SollaTraModelBrand {
    return SollaTraModelItem.SollaTraModelBrand(
        name = name,
        displayName = displayName,
        color = color.parseColor(),
        labelImageUrl = labelImageUrl?.let { baseUrl + it },
        logoImageUrl = logoImageUrl?.let { baseUrl + it },
        rentImageUrl = rentImageUrl?.let { baseUrl + it },
        legalAgreementUrl = legalAgreementUrl,
        pin = pin?.let { it.toPin(baseUrl) }
    )
}

/**
 * Strips every '#' and reads the rest as hex. For example, "#1A2B3C" becomes "1A2B3C", which
 * becomes "ff1A2B3C", the opaque value 0xFF1A2B3C. Null input or any other length gives null, and
 * non-hex digits also give null because runCatching swallows the parse exception.
 */
private fun String?.parseColor(): Long? {
    val hexString = this?.replace("#", "")
    return runCatching {
        when (hexString?.length) {
            8 -> hexString.toLong(16)          // с альфа-каналом
            6 -> "ff$hexString".toLong(16)     // без альфа-канала
            else -> null
        }
    }.getOrNull()
}
