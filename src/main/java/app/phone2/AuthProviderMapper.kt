/*
 * Maps each navigation auth channel one-to-one onto the matching config auth provider.
 */
package app.phone2

import auth.navigation.AuthChannel
import ru.altavan.core_flagr.api.entity.AuthMethodConfig

fun AuthChannel.toAuthProvider(): AuthMethodConfig.AuthProvider {
    return when (this) {
        AuthChannel.SMS -> AuthMethodConfig.AuthProvider.SMS
        AuthChannel.MTS_ID -> AuthMethodConfig.AuthProvider.MTS_ID
    }
}
