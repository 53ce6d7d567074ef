/*
 * Holds a nullable name, description, logo and link as one value.
 */
package ru.altavan.data_payme.api.entity

data class PaymeUrl(val name : String?,
                    val description : String?,
                    val logo : String?,
                    val link : String?)
