/*
 * Per-model ordering rule: verification flag and trial order count, all defaulted.
 */
package ru.altavan.app.data.api.model

data class ModelOrderRule(
    val id: String = "",
    val needVerification: Boolean = false,
    val trialOrderingsCount: Int = 0
)
