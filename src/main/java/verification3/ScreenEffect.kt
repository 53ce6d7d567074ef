/*
 * Lists the one-off outcomes the screen can request: open help, open a connection flow, notify a
 * skip, or close.
 */
package verification3

internal sealed class ScreenEffect {
    data object OpenHelp : ScreenEffect()

    data object NotifySkipped : ScreenEffect()

    data object OpenMaxIdConnection : ScreenEffect()

    data object OpenBiometricConnection : ScreenEffect()

    data object OpenEMongoliaConnection : ScreenEffect()

    data object Close : ScreenEffect()
}
