/*
 * Maps each problem reason to a survey cause, using empty strings for a missing id or title and
 * never asking for a comment.
 */
package app.ride.summary

import ru.altavan.feature_rent_rate.api.AvaliableUserProblemsDomain
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

fun List<AvaliableUserProblemsDomain.UserProblemDomain.UserProblemReasonDomain>.toSurveyCauseModels(): List<SurveyCauseModel> {
    return this.map { problem ->
        SurveyCauseModel(
            ratingId = problem.id ?: "",
            text = problem.title ?: "",
            needComment = false
        )
    }
}
