/*
 * Declares a suspending lookup that maps a transport model to an image source.
 */
package app.transport.api

import ru.altavan.base_transport.api.entity.TransportModel
import app.subscription4.ImageSource

interface TransportStatusSource {
	suspend fun fetchStatus(
		model: TransportModel,
	): ImageSource
}
