package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse

/**
 * SymeLixOfferV2ResponseTypeToken has the same target type; both parse
 * BoostOfferInfoResponse.
 */
class SymeLixOfferResponseTypeToken : TypeToken<BoostOfferInfoResponse>()
