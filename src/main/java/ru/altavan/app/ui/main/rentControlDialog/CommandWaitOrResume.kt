package ru.altavan.app.ui.main.rentControlDialog

/**
 * The lock command a rent control presenter keeps until the BLE connection is ready: Check asks the
 * lock's state, Wait closes it (pause), Resume opens it; None sends nothing.
 */
enum class CommandWaitOrResume {
    None,
    Check,
    Wait,
    Resume
}
