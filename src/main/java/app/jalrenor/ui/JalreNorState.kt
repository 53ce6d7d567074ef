package app.jalrenor.ui

import ru.altavan.feature_fill_payment_personal_info.api.entity.FillPersonalInfoPaymentMethod

/**
 * The payer's personal data sheet (JalreNorViewModel): the profile's fields, which document the
 * payment asks for, and whether a required field is still empty.
 */
data class JalreNorState(
    val status: Status = Status.Loading,
    val paymentMethod: FillPersonalInfoPaymentMethod? = null,
    val name: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val cpf: String? = null,
    val rut: String? = null,
    val isCpfValidation: Boolean = false,
    val isRutValidation: Boolean = false,
    val isFieldEmpty: Boolean = true,
) {
    enum class Status { Loading, Loaded, Error }
}
