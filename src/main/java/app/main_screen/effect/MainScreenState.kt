/*
 * Immutable main screen state; every field has a default, so MainScreenState() starts with the
 * landing visible.
 */
package app.main_screen.effect

import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity

data class MainScreenState(
    val isGpsEnabled: Boolean = false,
    val isShowMenuBadge: Boolean = false,
    val featureScreenEntity: FeatureScreenEntity = FeatureScreenEntity(),
    val mapZoom: Double? = null,
    val isMainScreenLandingVisible: Boolean = true
)
