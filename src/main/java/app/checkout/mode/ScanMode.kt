/*
 * Lists the two scan modes, each carrying its Int screen name from StringRes.
 */
package app.checkout.mode

import res.StringRes

enum class ScanMode(val screenName: Int) {
    NFC(StringRes.nfcScreenName),
    CAMERA(StringRes.cameraScreenName)
}
