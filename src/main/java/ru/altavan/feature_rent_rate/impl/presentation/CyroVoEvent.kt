/*
 * Actions the rent rating sheet sends to the view model's onEvent. OnReasonCommentChanged and
 * OnCustomTextChanged come from fragment results, and the other cases carry a tap.
 */
package ru.altavan.feature_rent_rate.impl.presentation

import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.RentRating
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

sealed class CyroVoEvent {
    data class OnReasonCommentChanged(val surveyCauseModel: SurveyCauseModel) : CyroVoEvent()
    data class OnCustomTextChanged(val surveyCauseModel: SurveyCauseModel) : CyroVoEvent()
    data class OnRatingClick(val rating: RentRating) : CyroVoEvent()
    /**
     * The key may be null, so an option can arrive without an OverallRating.
     */
    data class OnRateOptionClick(val key: OverallRating?, val option: AvailableOption) : CyroVoEvent()
    data class OnGoalClicked(val goal: MyGoalsResponse.Goal) : CyroVoEvent()
    data class OnReasonClicked(val reason: SurveyCauseModel) : CyroVoEvent()
    data object OnSendClicked : CyroVoEvent()
}
