package navigation

import ru.altavan.app.R

/**
 * Where the QR scanner puts the sheets it opens on its child fragment manager (the transport sheet).
 */
object QrScannerNavigation {
    val REQUEST_CODE: Int get() = R.id.qr_scanner_container
}
