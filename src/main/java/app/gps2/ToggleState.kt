/*
 * Holds one mutable on/off flag, which starts as enabled.
 */
package app.gps2

class ToggleState {
    var enabled: Boolean = true
}
