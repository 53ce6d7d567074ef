package ru.altavan.data_payment.impl

import com.google.gson.reflect.TypeToken

// Gson type token for a Unit result
internal class MapToResult : TypeToken<Unit>()
