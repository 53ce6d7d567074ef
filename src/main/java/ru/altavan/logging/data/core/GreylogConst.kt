/*
 * Holds string names for auth logging: one event type plus action values for auth steps and user
 * taps.
 */
package ru.altavan.logging.data.core

object GreylogConst {
    /**
     * Same value as LoggingType.AUTH.type.
     */
    const val AUTH_EVENT_TYPE = "auth"
    const val AUTH_METHOD_ACTION = "auth_method"
    const val AUTH_LOCATION_PERMISSION_ACTION = "location_permission"
    const val AUTH_SELECT_COUNTER_ACTION = "select_counter"
    const val AUTH_SUCCESS_ACTION = "success"

    const val AUTH_TAP_GET_SMS_CODE_ACTION = "tap_get_smscode"
    const val AUTH_TAP_GO_WELCOME_ACTION = "tap_go_welcome"
    const val AUTH_TAP_SEND_SMS_CODE_ACTION = "tap_send_smscode"
}
