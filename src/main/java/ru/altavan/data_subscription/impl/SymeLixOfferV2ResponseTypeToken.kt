/*
 * Subclassing TypeToken captures BoostOfferInfoResponse, the same target type
 * SymeLixOfferResponseTypeToken uses.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse

class SymeLixOfferV2ResponseTypeToken : TypeToken<BoostOfferInfoResponse>()
