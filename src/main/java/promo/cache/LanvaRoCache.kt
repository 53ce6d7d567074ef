/*
 * Produces the LanvaRo banner when its flag config enables it, and fetches it once per flag type
 * and preset before keeping it in memory. getLanvaRo reads LanvaRoConfig and builds a key. On a
 * miss it asks PromoButtonService, then maps the response through mapBanner and buildLink, and
 * caches only successful results.
 */
package promo.cache

import android.graphics.Color
import app.result2.Result2
import java.util.concurrent.ConcurrentHashMap
import promo.PromoButtonService
import ru.altavan.advertising.api.entity.PromoButtonResponse
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LanvaRoConfig
import ru.altavan.feature_advertising.impl.entity.LanvaRo

class LanvaRoCache(
    private val repository: PromoButtonService,
    private val flagrConfigRepository: FlagrConfigRepository,
) {
    /**
     * Keyed by type and preset: after the preset changes, the banner for the new preset is
     * fetched.
     */
    private val cache = ConcurrentHashMap<String, LanvaRo>()

    /**
     * Because let is inline, the return null in the else branch exits buildLink itself, so an
     * unmapped link type drops the whole link, as does an absent link.
     */
    private fun buildLink(response: PromoButtonResponse): LanvaRo.Link? = response.link?.let { link ->
        LanvaRo.Link(
            link = link,
            type = when (response.linkType) {
                PromoButtonResponse.LinkType.WebView -> LanvaRo.Link.Type.WebView

                PromoButtonResponse.LinkType.ExternalLink,
                PromoButtonResponse.LinkType.Browser,
                -> LanvaRo.Link.Type.Browser

                PromoButtonResponse.LinkType.Deeplink -> LanvaRo.Link.Type.Deeplink
                PromoButtonResponse.LinkType.PushWoosh -> LanvaRo.Link.Type.PushWoosh
                else -> return null
            },
        )
    }

    /**
     * Color strings go through Color.parseColor, which throws on text it cannot parse, and nothing
     * here catches that.
     */
    private fun mapBanner(response: PromoButtonResponse) = LanvaRo(
        subtitle = response.subtitle?.text,
        legal = response.legal?.text,
        subtitleColor = response.subtitle?.color?.let(Color::parseColor),
        legalColor = response.legal?.color?.let(Color::parseColor),
        backgroundUrl = response.imageBackgroundLink,
        imageUrl = response.imageContentLink,
        link = buildLink(response),
    )

    suspend fun getLanvaRo(): LanvaRo? {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(LanvaRoConfig::class.java)
        // A null isEnabled counts as disabled.
        if (flagrConfig.isEnabled != true) return null

        val type = flagrConfig.type ?: return null
        val idPreset = flagrConfig.idPreset ?: ""
        // Unlike PromoButtonCache, a missing preset is still fetched and cached. The NUL separator
        // keeps pairs apart: type ab with preset c and type a with preset bc give different keys.
        val key = "$type\u0000$idPreset"
        return cache[key] ?: run {
            val result = repository.getLanvaRo(type, idPreset)
            if (result is Result2.Success) {
                val lanvaRo = mapBanner(result.data)
                cache[key] = lanvaRo
                return lanvaRo
            }
            return null
        }
    }
}
