/*
 * Serializable BNPL flow settings; every property has a default, so BnplFlowData() needs no
 * arguments.
 */
package app.payment.flow

import java.io.Serializable

data class BnplFlowData(
    val isUseBnplAsPaymenTool: Boolean = false,
    val paymentPartsCount: Int = -1,
    val cabinetLink: String? = null
) : Serializable
