/*
 * Inputs a screen can receive: a payload key-value addition, a loading-status change, a back
 * click, a close with a success flag, and a payment result report with a flag and a key-value
 * pair. Singletons compare by type and have fixed hash constants, while data classes compare by
 * their fields.
 */
package bepaid.webview

sealed class ViewEvent {
    data class ExtendPayload(val key: String, val value: String) : ViewEvent() {
        override fun toString(): String {
            // Adds an On prefix that the class name lacks, so ExtendPayload("a", "b") prints
            // OnExtendPayload(key=a, value=b).
            return "OnExtendPayload(key=$key, value=$value)"
        }
    }
    object ChangeLoadingStatus : ViewEvent() {
        override fun equals(other: Any?): Boolean {
            return this === other || other is ChangeLoadingStatus
        }

        override fun hashCode(): Int {
            return 1328821373
        }

        override fun toString(): String {
            return "OnChangeLoadingStatus"
        }
    }
    object BackClicked : ViewEvent() {
        override fun equals(other: Any?): Boolean {
            return this === other || other is BackClicked
        }

        override fun hashCode(): Int {
            return -245142977
        }

        override fun toString(): String {
            return "OnBackClicked"
        }
    }
    data class CloseWebView(
        val isSuccess: Boolean,
    ) : ViewEvent() {
        override fun toString(): String {
            return "OnCloseWebView(isSuccess=$isSuccess)"
        }
    }
    data class SendPaymentResultReport(val isSuccess: Boolean, val key: String, val value: String) :
        ViewEvent() {
        override fun toString(): String {
            return "SendPaymentResultReport(isSuccess=$isSuccess, key=$key, value=$value)"
        }
    }
}
