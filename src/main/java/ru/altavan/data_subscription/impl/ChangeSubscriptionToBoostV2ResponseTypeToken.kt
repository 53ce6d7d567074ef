/*
 * Subclassing TypeToken captures ChangeSubscriptionResponse as the target type for Gson parsing.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.ChangeSubscriptionResponse

class ChangeSubscriptionToBoostV2ResponseTypeToken : TypeToken<ChangeSubscriptionResponse>()
