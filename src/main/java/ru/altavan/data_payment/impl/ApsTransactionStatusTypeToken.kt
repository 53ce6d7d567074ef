package ru.altavan.data_payment.impl

import com.google.gson.reflect.TypeToken
import ru.altavan.data_payment.api.entity.ApsTransactionStatusResponse

/**
 * Type token to deserialize [ApsTransactionStatusResponse] with Gson.
 */
class ApsTransactionStatusTypeToken : TypeToken<ApsTransactionStatusResponse>()
