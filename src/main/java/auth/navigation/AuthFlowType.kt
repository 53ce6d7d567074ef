/*
 * Enum with two flow kinds, MTS_AUTH and MTS_ID_CONNECTION, without behavior.
 */
package auth.navigation

enum class AuthFlowType {
    MTS_AUTH,
    MTS_ID_CONNECTION
}
