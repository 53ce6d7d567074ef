/*
 * Declares a suspending API with two calls, one requesting a code and one confirming it, each
 * returning a Result2 with no payload.
 */
package biometric.connect

import app.result2.Result2
import ru.altavan.data_connect_biometric.api.entity.BribeZaConfirmRequest
import ru.altavan.data_connect_biometric.api.entity.BribeZaGetCodeRequest

internal interface BribeZaApi {

    suspend fun requestCode(
        request: BribeZaGetCodeRequest,
    ): Result2<Unit>

    suspend fun confirmCode(
        request: BribeZaConfirmRequest,
    ): Result2<Unit>
}
