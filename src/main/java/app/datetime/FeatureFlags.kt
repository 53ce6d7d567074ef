package app.datetime

import ru.altavan.app.BuildConfig
import ru.altavan.app.utils.FlavorUtil

/**
 * Build-time feature switches. The app is built in two flavors (FlavorUtil): the main brand
 * ("urent", the MTS build with its purple theme, MTS ID, MTS Premium and server-side transport
 * images) and the second brand ("jet", with Jet Blue, the alternative texts and icons, the Plus
 * tier and the jet transport images). Every switch below is one side of that choice; none changes
 * while the app runs.
 */
object FeatureFlags {

    private val isMainBrand: Boolean
        get() = FlavorUtil.isUrentApp()

    private val isSecondBrand: Boolean
        get() = FlavorUtil.isJetApp()

    /** Main brand palette (Purple) rather than Jet Blue. */
    val isPurpleTheme: Boolean
        get() = !isSecondBrand

    val isAlternativeTextEnabled: Boolean
        get() = isSecondBrand

    /** The main-brand (MTS) switch, the one most screens read. */
    object MtsToggle {
        @get:JvmName("isEnabledValue")
        val isEnabled: Boolean
            get() = FeatureFlags.isMainBrand

        fun isEnabled(): Boolean = isEnabled

        operator fun invoke(): Boolean = isEnabled
    }

    val mtsToggle: MtsToggle
        get() = MtsToggle

    object SecondBrandToggle {
        val isEnabled: Boolean
            get() = FeatureFlags.isSecondBrand
    }

    /** On in the second-brand (jet) flavor. */
    object AppFlavor {
        fun isEnabled(): Boolean = FeatureFlags.isSecondBrand
    }

    object AlternativeTexts {
        fun isEnabled(): Boolean = FeatureFlags.isSecondBrand
    }

    /** The MTS build pays through its own methods and skips the Google Pay readiness check. */
    object GooglePayRestriction {
        fun isEnabled(): Boolean = FeatureFlags.isMainBrand
    }

    /** Insurance of the ride is sold in the main brand; the kid tag is the second brand's text. */
    object InsuranceToggle {
        fun hasInsuranceTag(): Boolean = FeatureFlags.isMainBrand

        fun hasKidTag(): Boolean = FeatureFlags.isSecondBrand
    }

    val brandToggle: BrandToggle
        get() = BrandToggle

    object BrandToggle {
        fun isMainBrand(): Boolean = FeatureFlags.isMainBrand

        fun isSecondaryBrand(): Boolean = FeatureFlags.isSecondBrand
    }

    fun isEnabled(): Boolean = MtsToggle.isEnabled

    fun isToggleEnabled(): Boolean = MtsToggle.isEnabled

    fun isMtsBuild(): Boolean = isMainBrand

    fun isMtsToggleEnabled(): Boolean = isMainBrand

    fun isJetBrand(): Boolean = isSecondBrand

    fun isJetScootersEnabled(): Boolean = isSecondBrand

    fun isImgUrlEnabled(): Boolean = isMainBrand

    fun isJetImgUrlEnabled(): Boolean = isSecondBrand

    fun isAltIconsEnabled(): Boolean = isSecondBrand

    fun isPremiumPromoEnabled(): Boolean = isMainBrand

    fun isSubscriptionPromoEnabled(): Boolean = isMainBrand

    fun isPlusPromoEnabled(): Boolean = isSecondBrand

    fun isProfileBadgeEnabled(): Boolean = isMainBrand

    fun isActiveSubsLabelEnabled(): Boolean = isMainBrand

    fun isInsuranceFlagEnabled(): Boolean = InsuranceToggle.hasInsuranceTag()

    /** Debug builds may start a ride without the GPS check. */
    fun isGpsCheckSkipped(): Boolean = BuildConfig.DEBUG
}
