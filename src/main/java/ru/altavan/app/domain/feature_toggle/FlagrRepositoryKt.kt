/*
 * Flag names used in evaluation requests and lookups, plus keys read from flag attachments. The
 * app sends these strings to the server as given.
 */
package ru.altavan.app.domain.feature_toggle

const val SUPPORT_ADDRESS = "support_addresses"
const val KEY_SHOW_SUPPORT = "display_in_app_support"
const val ATTACHMENT_SHOW_SUPPORT = "display_in_app_help"
const val LINKS = "legal_urls"
const val CARDS_TEXT = "cards_texts"
const val MAP_ZOOM_LEVELS = "map_zoom_levels"
const val MAP_PARKING_LEVEL = "map_parking_level"
const val ACTIVATION_TIMINGS = "activation_timings"
const val FADE_LEVELS = "fade_levels"
const val SUBSCRIPTIONS = "subscriptions"
const val OUT_OF_ZONE_FINE = "out_of_zone_fine"
const val FIX_TARIFF_CHARGE = "fix_tarif_charge_warning"
const val DAILY_PASS = "daily_pass"
const val LIBVERIFY = "libverify"
/**
 * Used as a key inside the LIBVERIFY flag's attachment, not as a flag name in requests.
 */
const val PERMISSION_ONBOARDING = "permissionOnboarding"
const val CALL_UI = "callUi"
const val HAPPINESS_CAUSES = "survey_happiness"
const val NPS_CAUSES = "survey_nps"
const val SURVEY_TYPE = "survey_type"
/**
 * Has the same value as SUBSCRIPTIONS, so the authorised request lists this name twice.
 */
const val SUPPORT_SUBSCRIPTIONS = "subscriptions"
