/*
 * Lists the events a screen sends to its handler: buying more packages, closing, and start and
 * stop. Each event is a singleton data object whose toString returns its name.
 */
package app.sheet4

sealed class ScreenEvent {
    data object OnBuyMorePackagesClicked : ScreenEvent() {
        override fun toString(): String {
            return "OnBuyMorePackagesClicked"
        }
    }

    data object OnCloseButtonClick : ScreenEvent() {
        override fun toString(): String {
            return "OnCloseButtonClick"
        }
    }

    data object OnStart : ScreenEvent() {
        override fun toString(): String {
            return "OnStart"
        }
    }

    data object OnStop : ScreenEvent() {
        override fun toString(): String {
            return "OnStop"
        }
    }
}
