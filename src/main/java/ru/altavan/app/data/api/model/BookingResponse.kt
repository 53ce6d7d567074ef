/*
 * Response wrapper whose single activity field carries the booking result.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep

@Keep
data class BookingResponse(val activity: ActivityResponse)
