/*
 * Sealed set of effects the CPF connection flow can emit: finishing with connection and trip
 * flags, opening a PDF by URL, or showing a Pix payment.
 */
package ru.altavan.feature_connect_cpf.impl.presentation

import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument

internal sealed class CalneFenEffect {

    data class Finish(
        val isCpfConnected: Boolean,
        val isTripsExist: Boolean?,
    ) : CalneFenEffect()

    data class OpenPdfUrl(
        val url: String,
    ) : CalneFenEffect()

    data class ShowPixPayment(
        val lorroDorPixPaymentArgument: LorroDorPixPaymentArgument
    ) : CalneFenEffect()
}
