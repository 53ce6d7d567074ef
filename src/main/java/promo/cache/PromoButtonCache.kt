/*
 * Supplies the map promo button when its flag config enables it, and caches the mapped button per
 * flag type and preset. getPromoButton reads MapPromoButtonConfig and returns null if the flag is
 * off or the type or preset is missing. Otherwise it serves a cached button if present, or fetches
 * from PromoButtonService and maps the response through mapPromoButton and buildLink.
 */
package promo.cache

import app.result2.Result2
import java.util.concurrent.ConcurrentHashMap
import promo.PromoButtonService
import ru.altavan.advertising.api.entity.PromoButtonResponse
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapPromoButtonConfig
import ru.altavan.feature_advertising.impl.entity.PromoButton

class PromoButtonCache(
    private val repository: PromoButtonService,
    private val flagrConfigRepository: FlagrConfigRepository,
) {

    private val cache = ConcurrentHashMap<CacheKey, PromoButton>()

    /**
     * Because let is inline, the else branch's return null leaves buildLink, so an unmapped link
     * type or an absent link yields a button with no link.
     */
    private fun buildLink(response: PromoButtonResponse): PromoButton.Link? = response.link?.let { link ->
        PromoButton.Link(
            link = link,
            type = when (response.linkType) {
                PromoButtonResponse.LinkType.WebView -> PromoButton.Link.Type.WebView
                PromoButtonResponse.LinkType.ExternalLink -> PromoButton.Link.Type.ExternalLink
                PromoButtonResponse.LinkType.Browser -> PromoButton.Link.Type.Browser
                PromoButtonResponse.LinkType.Deeplink -> PromoButton.Link.Type.Deeplink
                PromoButtonResponse.LinkType.PushWoosh -> PromoButton.Link.Type.PushWoosh
                else -> return null
            },
        )
    }

    private fun mapPromoButton(response: PromoButtonResponse) = PromoButton(
        title = response.title?.text,
        imageUrl = response.imageContentLink,
        link = buildLink(response),
    )

    suspend fun getPromoButton(): PromoButton? {
        val flagrHomeButton = flagrConfigRepository.getFlagrConfig(MapPromoButtonConfig::class.java)
        if (!flagrHomeButton.isEnabled) return null

        val type = flagrHomeButton.type ?: return null
        // Unlike LanvaRoCache, a missing preset means no button at all rather than a fetch.
        val idPreset = flagrHomeButton.idPreset ?: return null

        val cacheKey = CacheKey(type, idPreset)
        cache[cacheKey]?.let { return it }

        // Failures are not cached, so the next call retries. The lookup and the put are separate
        // steps, so concurrent misses may each call the service.
        val result = repository.getPromoButton(type, idPreset)
        if (result is Result2.Success) {
            val homeButton = mapPromoButton(result.data)
            cache[cacheKey] = homeButton
            return homeButton
        }
        return null
    }

    // Buttons are cached per flag type and preset pair.
    private data class CacheKey(
        val type: String,
        val idPreset: String,
    )
}
