package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse

/**
 * Subclass that keeps SuperBoostsInfoResponse as a runtime Type for Gson deserialization.
 */
class SuperBoostsInfoTypeToken : TypeToken<SuperBoostsInfoResponse>()
