/*
 * One-off effects a screen can be told to perform: two argument-free singletons and an error toast
 * that carries its message. Because the class is sealed, a when over it can be exhaustive.
 */
package bepaid.webview

sealed class ViewEffect {
    object ShowMapScreen : ViewEffect() {
        /**
         * Equality is by type alone, and hashCode returns a fixed constant, so equal instances
         * always hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is ShowMapScreen
        }

        override fun hashCode(): Int {
            return 1345059603
        }

        override fun toString(): String {
            return "ShowMapScreen"
        }
    }
    object CloseScreen : ViewEffect() {
        override fun equals(other: Any?): Boolean {
            return this === other || other is CloseScreen
        }

        override fun hashCode(): Int {
            return 10946348
        }

        override fun toString(): String {
            return "CloseScreen"
        }
    }
    data class ShowErrorToast(
        val errorMessage: String
    ) : ViewEffect() {
        override fun toString(): String {
            return "ShowErrorToast(errorMessage=$errorMessage)"
        }
    }
}
