/*
 * Declares the three legal-document links the authorization flow can ask for.
 */
package ru.altavan.app.domain

interface AuthorizationInteractor {
    fun getPrivacyLink(): String
    fun getEulaLink(): String
    fun getAccessionLink(): String
}
