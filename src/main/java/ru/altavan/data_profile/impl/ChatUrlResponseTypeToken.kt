/*
 * Subclasses Gson's TypeToken to give Gson calls the ChatUrlResponse type.
 */
package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_profile.api.entity.response.ChatUrlResponse

internal class ChatUrlResponseTypeToken : TypeToken<ChatUrlResponse>()
