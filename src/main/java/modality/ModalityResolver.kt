/*
 * Turns the modalities reported for a use zone into the app's own modality values, with duplicates
 * removed. Scooter, snow scooter and bike all become Transport. Powerbank becomes PowerStation
 * only when the powerbank flag config is enabled, and is dropped otherwise. A null input list
 * falls back to the scooter and powerbank defaults.
 */
package modality

import ru.altavan.base_zones.api.entity.Modality
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.data_zones.api.entity.UseZonesResponse

class ModalityResolver(private val flagrConfigRepository: FlagrConfigRepository) {

    companion object {

        // Used when no modalities are given
        private val supportedModalities =
            listOf(UseZonesResponse.UseZone.Modality.SCOOTER, UseZonesResponse.UseZone.Modality.POWERBANK)
    }

    private suspend fun resolveModality(modality: UseZonesResponse.UseZone.Modality): Modality? {
        return when (modality) {
            UseZonesResponse.UseZone.Modality.SCOOTER,
            UseZonesResponse.UseZone.Modality.SNOW_SCOOTER,
            UseZonesResponse.UseZone.Modality.BIKE,
            -> Modality.Transport

            UseZonesResponse.UseZone.Modality.POWERBANK -> {
                // A missing isEnabled value counts as disabled, so the powerbank modality is left
                // out.
                val isEnabled = flagrConfigRepository
                    .getFlagrConfig(PowerbankConfig::class.java)
                    .isEnabled ?: false
                if (isEnabled) Modality.PowerStation else null
            }
        }
    }

    suspend fun resolveModalities(modalities: List<UseZonesResponse.UseZone.Modality>?): List<Modality> {
        // For example, [SCOOTER, BIKE, POWERBANK] with the flag off gives [Transport], because the
        // bike's Transport is removed as a duplicate.
        return (modalities ?: supportedModalities)
            .mapNotNull { resolveModality(it) }
            .distinct()
    }
}
