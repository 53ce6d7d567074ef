package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_profile.api.entity.response.ObdeRexResponse

/**
 * The subclass keeps ObdeRexResponse as a generic type that Gson can read.
 */
internal class ObdeRexTypeToken : TypeToken<ObdeRexResponse>()
