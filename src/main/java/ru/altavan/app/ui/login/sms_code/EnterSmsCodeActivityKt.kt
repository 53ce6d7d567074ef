/*
 * Intent extra keys shared by the screens that start this activity; onCreate reads only the phone,
 * phone-changed, code-time and code-length keys.
 */
package ru.altavan.app.ui.login.sms_code

const val EXTRA_PHONE = "phone_extra"
const val EXTRA_CALL_ENABLED = "call_enabled_extra"
const val EXTRA_COUNTRY_NAME_CODE = "extra_country_name_code"
const val EXTRA_PHONE_IS_CHANGED = "phone_is_changed_extra"
const val EXTRA_CODE_TIME = "code_time_extra"
const val EXTRA_CODE_LENGTH = "code_length_extra"
