package user.rating

import androidx.compose.ui.graphics.Color
import app.common.AnalyticsRepository
import app.result2.Result2
import java.util.Locale
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.UserRatingConfig
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_user_rating.impl.presentation.entity.UserRating

/**
 * The user's rating badge: read from the profile when the rating feature is on, and the taps on
 * it reported to analytics.
 */
class UserRatingInteractor(
    private val profileRepository: ProfileRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsRepository: AnalyticsRepository,
) {

    /**
     * Null when the feature is off, the profile does not load or carries no rating value. The
     * value is shown with one decimal; an unreadable colour falls back to unspecified.
     */
    suspend fun loadUserRating(): UserRating? {
        if (flagrConfigRepository.getFlagrConfig(UserRatingConfig::class.java)?.isEnabled != true) return null
        val profile = (profileRepository.getProfile() as? Result2.Success)?.data ?: return null
        val rating = profile.userRating ?: return null
        val value = rating.value ?: return null
        return UserRating(
            rating = String.format(Locale.US, "%.1f", value),
            gradeTitle = rating.gradeTitle.orEmpty(),
            gradeDescription = rating.gradeDescription,
            gradeColor = rating.gradeColor
                ?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
                ?: Color.Unspecified,
        )
    }

    suspend fun logRatingMenuTap() = analyticsRepository.logEvent("user_rating_menu_tap")

    suspend fun logRatingProfileTap() = analyticsRepository.logEvent("user_rating_profile_tap")
}
