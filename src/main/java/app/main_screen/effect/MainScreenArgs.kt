package app.main_screen.effect

import androidx.activity.result.ActivityResultLauncher
import app.payment.model4.MtsPayInitOptions

/**
 * What the main screen builds its view model with: the launcher of the pay SDK's screen, which the
 * main screen registered and which hands the payment result back to it.
 */
typealias MainScreenArgs = ActivityResultLauncher<MtsPayInitOptions>
