/*
 * Defines two enum constants, SMS and MTS_ID, naming auth channels.
 */
package auth.navigation

enum class AuthChannel { SMS, MTS_ID }
