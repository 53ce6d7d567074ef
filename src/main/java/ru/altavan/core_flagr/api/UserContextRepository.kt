/*
 * Builds a non-null user context; the phone number argument may be null.
 */
package ru.altavan.core_flagr.api

import ru.altavan.core_flagr.api.entity.UserContext

interface UserContextRepository {
    suspend fun get(phoneNumber: String?): UserContext
}
