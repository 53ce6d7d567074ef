/*
 * Picks the image for a transport model. It uses a remote image when a feature flag is on and the
 * model has the matching non-blank path, and otherwise a bundled drawable chosen by transport
 * type. The imgUrl branch is checked first, so it wins when both branches apply.
 */
package transport.mapper

import app.auth2.AuthRepository
import app.datetime.FeatureFlags
import app.resources2.DrawableIds
import app.subscription4.ImageSource
import app.transport.api.TransportStatusSource
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType

class TransportImageResolver(
    private val endpointResolver: AuthRepository
) : TransportStatusSource {

    override suspend fun fetchStatus(model: TransportModel): ImageSource {
        // 1) Feature-флаг + непустой URL у модели → показываем серверную картинку.
        if (FeatureFlags.isImgUrlEnabled() && model.imgUrl.isNotBlank()) {
            val base = endpointResolver.getRefreshToken()
            // The URL is the getRefreshToken result with the model path appended as is, with no
            // separator added.
            return ImageSource.RemoteImage(base + model.imgUrl)
        }

        if (FeatureFlags.isJetImgUrlEnabled() && model.jetImgUrl.isNotBlank()) {
            val base = endpointResolver.getRefreshToken()
            return ImageSource.RemoteImage(base + model.jetImgUrl)
        }

        // 2) Иначе — локальные ассеты по типу
        return when (model.transportType) {
            // Bike and EBike share one drawable, and NA falls back to the scooter drawable.
            TransportType.Bike,
            TransportType.EBike -> ImageSource.LocalImage(DrawableIds.bike)

            TransportType.Scooter -> ImageSource.LocalImage(DrawableIds.scooter)

            TransportType.SnowScooter -> ImageSource.LocalImage(DrawableIds.snowScooter)

            TransportType.NA -> ImageSource.LocalImage(DrawableIds.scooter)
        }
    }
}
