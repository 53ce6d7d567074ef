/*
 * Callbacks a toggle row uses to report detail taps and switch changes.
 */
package ru.altavan.app.ui.login.test_toggle

import ru.altavan.app.ui.login.test_toggle.adapters.ToggleModel

interface ToggleListener {
  fun onDetailClick(position: Int, model: ToggleModel)
  fun onToggleSwitch(position: Int, isActive: Boolean)
}
