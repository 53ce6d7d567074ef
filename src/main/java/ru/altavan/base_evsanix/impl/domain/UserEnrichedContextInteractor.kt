/*
 * Builds a flat key-value map for a phone number by turning the stored user context into a map and
 * then laying profile fields over it. Profile data is requested only when the network checker
 * reports being online.
 */
package ru.altavan.base_evsanix.impl.domain

import app.result2.Result2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import session2.NetworkChecker

class UserEnrichedContextInteractor(
    private val userContextRepository: UserContextRepository,
    private val profileRepository: ProfileRepository,
    private val refreshTokenValidator: NetworkChecker
) {
    private val gson = Gson()

    suspend fun getEnrichedContext(phoneNumber: String?): Map<String, Any> {
        val userContext = userContextRepository.get(phoneNumber)

        // When offline, or when the profile fetch returns an error, no profile fields are added
        // and the map holds only the context.
        val profileFields = if (refreshTokenValidator.isOnline()) {
            when (val result = profileRepository.getProfileData()) {
                is Result2.Success -> result.data
                is Result2.Error -> null
            }
        } else {
            null
        }

        // Converting the context to a JSON tree and back turns its fields into map entries; Gson
        // reads JSON numbers here as Double.
        val enrichedContext = gson.fromJson<MutableMap<String, Any>>(
            gson.toJsonTree(userContext),
            object : TypeToken<Map<String, Any>>() {}.type
        )

        // putAll lets a profile field replace a context entry that has the same key.
        profileFields?.let { fields ->
            enrichedContext.putAll(fields)
        }

        return enrichedContext
    }
}
