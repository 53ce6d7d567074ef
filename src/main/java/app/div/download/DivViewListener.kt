/*
 * Show and hide callbacks with empty default bodies, so implementers override only what they need.
 */
package app.div.download

interface DivViewListener {

    fun onShow() {}

    fun onHide() {}
}
