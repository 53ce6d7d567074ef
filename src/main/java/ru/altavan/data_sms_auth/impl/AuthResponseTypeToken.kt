/*
 * Gives Gson the full AuthResponse type through a TypeToken subclass when authorize parses a token
 * response.
 */
package ru.altavan.data_sms_auth.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_sms_auth.api.entity.AuthResponse

class AuthResponseTypeToken : TypeToken<AuthResponse>()
