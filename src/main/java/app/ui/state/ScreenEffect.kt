/*
 * Defines a closed set of screen effects, each carrying only the values its handler needs, with no
 * state shared between them. Because the class is sealed, every subclass is known at compile time,
 * so any exhaustive when over ScreenEffect must gain a branch whenever a subclass is added. Each
 * subclass overrides toString by hand in the same shape the compiler would generate. Renaming,
 * adding or removing a field therefore also means editing that toString.
 */
package app.ui.state

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.TransportType

sealed class ScreenEffect {

    /**
     * Carries no data, so one shared instance serves every emission, and equality compares by type
     * alone.
     */
    data object ShowQrCode : ScreenEffect() {
        /**
         * Returns the bare name, matching what a data object prints by default.
         */
        override fun toString(): String {
            return "ShowQrCode"
        }
    }

    /**
     * isBooked is a plain Boolean, so callers must always state it; unlike the landing effects, it
     * has no null case.
     */
    data class ShowConfirmRate(
        val transportIdentifier: String,
        val rateId: String,
        val isBooked: Boolean,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "ShowConfirmRate(transportIdentifier=$transportIdentifier, rateId=$rateId, isBooked=$isBooked)"
        }
    }

    /**
     * Every field is nullable, the Boolean flags included, so null stays distinct from false. The
     * Boost and BrabeRo landings share this exact shape.
     */
    data class OnShowPlusPromoLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?,
    ) : ScreenEffect() {
        /**
         * Prints all six fields in declaration order; a null flag prints as null, so it stays
         * distinguishable from false in logs.
         */
        override fun toString(): String {
            return "OnShowPlusPromoLanding(" +
                    "vehicleId=$vehicleId, " +
                    "tariffId=$tariffId, " +
                    "tariffType=$tariffType, " +
                    "isFromQr=$isFromQr, " +
                    "isFromMelviVan=$isFromMelviVan, " +
                    "isSolteTiaBought=$isSolteTiaBought)"
        }
    }

    /**
     * Has the same six nullable fields as the Plus landing but is a separate type, so equality
     * checks and when branches never confuse the two, even when their values match.
     */
    data class OnShowZalnoNiaLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "OnShowZalnoNiaLanding(" +
                    "vehicleId=$vehicleId, " +
                    "tariffId=$tariffId, " +
                    "tariffType=$tariffType, " +
                    "isFromQr=$isFromQr, " +
                    "isFromMelviVan=$isFromMelviVan, " +
                    "isSolteTiaBought=$isSolteTiaBought)"
        }
    }

    data class OnShowBrabeRoPromoLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "OnShowBrabeRoPromoLanding(" +
                    "vehicleId=$vehicleId, " +
                    "tariffId=$tariffId, " +
                    "tariffType=$tariffType, " +
                    "isFromQr=$isFromQr, " +
                    "isFromMelviVan=$isFromMelviVan, " +
                    "isSolteTiaBought=$isSolteTiaBought)"
        }
    }

    /**
     * Both ids are non-null strings, so the sender must resolve city and vendor before emitting
     * this effect.
     */
    data class OnShowMinutesPackages(
        val cityId: String,
        val vendorId: String,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "OnShowMinutesPackages(" +
                    "cityId=$cityId, " +
                    "vendorId=$vendorId" +
                    ")"
        }
    }

    data class ShowSolteTia(
        val cityId: String,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "ShowSolteTia(" +
                    "cityId=$cityId)"
        }
    }

    data class ShowDebt(
        val transportType: TransportType,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "ShowDebt(" +
                    "transportType=$transportType)"
        }
    }

    /**
     * Holds ready-made text; ShowErrorFromResources below carries an integer id instead, leaving
     * the lookup to whoever handles the effect.
     */
    data class ShowError(
        val message: String,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "ShowError(" +
                    "message=$message)"
        }
    }

    data class ShowErrorFromResources(
        val messageResId: Int,
    ) : ScreenEffect() {
        override fun toString(): String {
            return "ShowErrorFromResources(" +
                    "messageResId=$messageResId)"
        }
    }

    data object ShowBindCard : ScreenEffect() {
        override fun toString(): String {
            return "ShowBindCard"
        }
    }

    /**
     * Merges the landing fields with the minutes-package ids. Here the three flags are non-null
     * Booleans and cityId and vendorId are required, so a nullable flag must be resolved to true
     * or false before construction.
     */
    data class OpenSymeLixMigrationScreen(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean,
        val cityId: String,
        val vendorId: String,
    ) : ScreenEffect() {
        /**
         * Lists all eight fields in constructor order, so keep it in step whenever the constructor
         * changes.
         */
        override fun toString(): String {
            return "OpenSymeLixMigrationScreen(" +
                    "vehicleId=$vehicleId, " +
                    "tariffId=$tariffId, " +
                    "tariffType=$tariffType, " +
                    "isFromQr=$isFromQr, " +
                    "isFromMelviVan=$isFromMelviVan, " +
                    "isSolteTiaBought=$isSolteTiaBought, " +
                    "cityId=$cityId, " +
                    "vendorId=$vendorId)"
        }
    }
}
