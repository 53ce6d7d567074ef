/*
 * Declares one parameterless hook, onScanned, which ScanCardViewModel implements to react to a
 * scan.
 */
package app.scancard

interface ScanCardCallback {
    fun onScanned()
}
