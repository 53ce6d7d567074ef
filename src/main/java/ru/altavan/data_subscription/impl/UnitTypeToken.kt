/*
 * Captures the Unit type so Gson can deserialize a body into it.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken

internal class UnitTypeToken: TypeToken<Unit>()
