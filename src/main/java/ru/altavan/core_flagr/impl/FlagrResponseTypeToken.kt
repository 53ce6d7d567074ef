/*
 * Captures the FlagrResponse type in a TypeToken so Gson can deserialize into it.
 */
package ru.altavan.core_flagr.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.core_flagr.impl.response.FlagrResponse

class FlagrResponseTypeToken : TypeToken<FlagrResponse>()
