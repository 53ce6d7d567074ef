/*
 * Subclassing TypeToken captures CancelReasonResponse as the Gson deserialization target type.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.CancelReasonResponse

class CancelSubscriptionReasonsResponseTypeToken : TypeToken<CancelReasonResponse>()
