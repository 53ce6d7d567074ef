package ru.altavan.app.data.api.model

data class PackagesResponse(
    val entries: List<PackagesResponseData>?
)

/**
 * One deposit package: its name and the amount held on the card.
 */
data class PackagesResponseData(
    val id: String,
    val name: String,
    val depositAmount: BonusesResponse
)
