/*
 * Converts vehicle feedback responses into RentRating models and picks a rating icon for each one
 * based on the transport type. mapFeedback is the entry point: it turns each response's rating key
 * into an OverallRating with toOverallRatingKey, then getScore sends it to a per-type lookup. The
 * bike and scooter lookups read FeatureFlags on every call to choose between two icon maps. The
 * maps are built once with the object and are only read. When duplicates are dropped, the first
 * copy keeps its position before the list is reversed, so [a, b, a] gives [b, a].
 */
package app.ride.summary

import app.datetime.FeatureFlags
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedBackResponse
import app.resources2.DrawableIds
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.RatingEntry
import app.ride.model.RentRating

object FeedbackMapper {

    /**
     * Alternative scooter icons, used only while the alternative icon flag is on; its entries are
     * the same as snowScooterScores.
     */
    private val scooterScoresAlt = mapOf(
        OverallRating.OVERALL_RATING_BAD to DrawableIds.A5,
        OverallRating.OVERALL_RATING_NORMAL to DrawableIds.C5,
        OverallRating.OVERALL_RATING_GOOD to DrawableIds.B5,
    )

    private val scooterScores = mapOf(
        OverallRating.OVERALL_RATING_BAD to DrawableIds.A4,
        OverallRating.OVERALL_RATING_NORMAL to DrawableIds.C4,
        OverallRating.OVERALL_RATING_GOOD to DrawableIds.B4,
    )

    private val snowScooterScores = mapOf(
        OverallRating.OVERALL_RATING_BAD to DrawableIds.A5,
        OverallRating.OVERALL_RATING_NORMAL to DrawableIds.C5,
        OverallRating.OVERALL_RATING_GOOD to DrawableIds.B5,
    )

    private val bikeScoresAlt = mapOf(
        OverallRating.OVERALL_RATING_BAD to DrawableIds.j,
        OverallRating.OVERALL_RATING_NORMAL to DrawableIds.l,
        OverallRating.OVERALL_RATING_GOOD to DrawableIds.k,
    )

    private val bikeScores= mapOf(
        OverallRating.OVERALL_RATING_BAD to DrawableIds.x4,
        OverallRating.OVERALL_RATING_NORMAL to DrawableIds.z4,
        OverallRating.OVERALL_RATING_GOOD to DrawableIds.y4,
    )

    // The flag switches to the alternative icon set
    private fun getBikeScore(key: OverallRating) =
        if (FeatureFlags.isAltIconsEnabled()) {
            bikeScoresAlt[key]
        } else bikeScores[key]


    /**
     * EBike reuses the bike icons and NA falls back to the scooter icons. The result is null only
     * when the chosen map has no entry for the key.
     */
    private fun getScore(transportType: TransportType, key: OverallRating): Int? = when (transportType) {
        TransportType.Bike -> {
            getBikeScore(key)
        }
        TransportType.Scooter -> {
            getScooterScore(key)
        }
        TransportType.SnowScooter -> {
            getSnowScooterScore(key)
        }
        TransportType.EBike -> {
            getBikeScore(key)
        }
        TransportType.NA -> {
            getScooterScore(key)
        }
    }

    private fun getScooterScore(key: OverallRating) =
        if (FeatureFlags.isAltIconsEnabled()) {
            scooterScoresAlt[key]
        } else scooterScores[key]

    /**
     * Snow scooters have a single icon set, so the flag is not checked here.
     */
    private fun getSnowScooterScore(key: OverallRating) =
        snowScooterScores[key]


    private fun VehicleFeedBackResponse.VehicleOverallRatingKeyResponse?.toOverallRatingKey() =
        when (this) {
            VehicleFeedBackResponse.VehicleOverallRatingKeyResponse.OVERALL_RATING_BAD -> OverallRating.OVERALL_RATING_BAD
            VehicleFeedBackResponse.VehicleOverallRatingKeyResponse.OVERALL_RATING_NORMAL -> OverallRating.OVERALL_RATING_NORMAL
            VehicleFeedBackResponse.VehicleOverallRatingKeyResponse.OVERALL_RATING_GOOD -> OverallRating.OVERALL_RATING_GOOD
            // A missing key defaults to NORMAL, so every response gets a rating and an icon
            // lookup.
            null -> OverallRating.OVERALL_RATING_NORMAL
        }

    // Duplicates are dropped and the remaining ratings are returned in reverse order
    fun List<VehicleFeedBackResponse>.mapFeedback(
        transportType: TransportType
    ): List<RentRating> = map {
        // If vehicleOverallRating itself is null, the safe call still passes null to
        // toOverallRatingKey, which gives NORMAL.
        val key = it.vehicleOverallRating?.key.toOverallRatingKey()
        val value = it.vehicleOverallRating?.value ?: ""
        RentRating(
            vehicleOverallRating = RatingEntry(
                key = key,
                value = value
            ),
            image = getScore(transportType, key),
            availableOptions = it.availableOptions?.map {
                // Null option keys or values become empty strings instead of the option being
                // dropped, and a null options list becomes an empty list.
                AvailableOption(it.key ?: "", it.value ?: "")
            } ?: listOf()
        )
    }.toSet().reversed().toList()
}
