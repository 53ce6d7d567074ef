/*
 * Suspending contract: implementations take one content request and return its response wrapped in
 * Result2.
 */
package app.evsanix.content

import app.result2.Result2
import ru.altavan.data_evsanix.api.entity.EvsaNixContentRequest
import ru.altavan.data_evsanix.api.entity.EvsaNixContentResponse

/**
 * Источник EvsaNix-контента.
 */
interface EvsaNixContentSource {
    suspend fun fetchContent(request: EvsaNixContentRequest): Result2<EvsaNixContentResponse>
}
