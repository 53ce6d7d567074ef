package listener

/**
 * A QR scanner screen told by its host that the vehicle sheet it opened was closed, so it scans again.
 */
interface ScannerFragmentListener {
    fun onEvent()
}
