/*
 * Gson TypeToken subclass that captures ChangeSubscriptionResponse as a full Type for use in
 * deserialisation.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.ChangeSubscriptionResponse

internal class ChangeSubscriptionBoostResponseType : TypeToken<ChangeSubscriptionResponse>()
