/*
 * Captures the generic type Map<String, CityRectangle> so Gson can deserialize JSON into it.
 */
package ru.altavan.core_flagr.internal

import com.google.gson.reflect.TypeToken

import ru.altavan.core_flagr.api.entity.CityRectangle

internal class CityRectanglesTypeToken : TypeToken<Map<String, CityRectangle>>()
