package ru.altavan.core_network.api.entity

import s8.c_2

/**
 * Constant names match their annotated strings exactly; keep both in step when renaming.
 */
enum class ServerExceptionCodes {

    @c_2("SwitchToDefaultAuthMethodNeeded")
    SwitchToDefaultAuthMethodNeeded,

    @c_2("AlreadyOrdered")
    AlreadyOrdered,

    @c_2("ActionNotAvailable")
    ActionNotAvailable,

    @c_2("DepositNotEnough")
    DepositNotEnough,

    @c_2("DebtFound")
    DebtFound,

    @c_2("ErrorInvalidCard")
    ErrorInvalidCard,

    @c_2("CaptchaRequired")
    CaptchaRequired,

    @c_2("SmsCodeSent")
    SmsCodeSent,

    @c_2("AccountBlocked")
    AccountBlocked,
}
