package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

/**
 * Subclass that keeps UserTransactionInfoResponse as a runtime Type for Gson deserialization.
 */
class UserTransactionInfoTypeToken : TypeToken<UserTransactionInfoResponse>()
