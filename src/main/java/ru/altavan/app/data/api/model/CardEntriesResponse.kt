/*
 * Response wrapper that lists the card entries under an entries field.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep

@Keep
class CardEntriesResponse(
        val entries: List<CardsResponse>
)
