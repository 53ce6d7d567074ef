package ru.altavan.app.ninebotBleController

/**
 * The lock command NinebotBleController is carrying out: it is kept while the controller first
 * fetches the device token, so the command can follow once the token is there.
 */
enum class CommandOpenClose {
    None,
    Check,
    Open,
    Close
}
