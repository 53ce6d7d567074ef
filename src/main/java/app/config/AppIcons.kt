package app.config

import ru.altavan.app.R

/**
 * Icons the app shows outside its screens: a push notification's large icon is the launcher icon.
 */
object AppIcons {
    val notificationIcon: Int
        get() = R.mipmap.ic_launcher
}
