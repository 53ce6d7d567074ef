/*
 * Declares a suspending check of an authorization code and schema, returning the response wrapped
 * in Result2.
 */
package auth.verification

import app.result2.Result2
import ru.altavan.data_mos_id_verification.api.entity.PridaViaResponse

interface CyviRioVerifier {
    suspend fun verifyCyviRio(
        authorizationCode: String,
        schema: String,
        isFromLeading: Boolean,
    ): Result2<PridaViaResponse>
}
