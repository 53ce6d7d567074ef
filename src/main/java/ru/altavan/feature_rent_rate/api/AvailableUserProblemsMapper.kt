package ru.altavan.feature_rent_rate.api

import ru.altavan.data_ordering.api.entity.AvailableUserProblemsResponse

/**
 * Turns the gateway's problem groups (with their reasons) into the parcelable domain form that
 * the rate screen takes in its argument; fields are copied as they are, nulls included.
 */
object AvailableUserProblemsMapper {
    fun toDomain(response: AvailableUserProblemsResponse): AvaliableUserProblemsDomain =
        AvaliableUserProblemsDomain(
            response.problemGroups?.map { group ->
                AvaliableUserProblemsDomain.UserProblemDomain(
                    group.id,
                    group.description,
                    group.title,
                    group.reasons?.map { reason ->
                        AvaliableUserProblemsDomain.UserProblemDomain.UserProblemReasonDomain(
                            reason.id,
                            reason.title,
                            reason.description,
                        )
                    },
                )
            }
        )
}
