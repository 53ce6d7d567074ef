package app.payment.model2

import java.io.Serializable

/**
 * @param title Заголовок информационного блока
 * @param info данные об условиях кэшбека
 * */
class RegistrationInfo(
    private val title: String?,
    private val isUserRegistered: Boolean,
    private val info: CashbackTerms?,
) : Serializable
