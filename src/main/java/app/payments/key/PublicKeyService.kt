/*
 * Contract for fetching a public key, optionally from a given base URL.
 */
package app.payments.key

import app.result2.Result2
import ru.altavan.data_cloudpayments.api.entity.PublicKeyResponse

interface PublicKeyService {
    suspend fun fetchPublicKey(baseUrl: String?): Result2<PublicKeyResponse>
}
