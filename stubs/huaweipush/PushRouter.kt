// Stand-in for Pushwoosh's HMS helper (com.pushwoosh.huawei.PushwooshHmsHelper: isPushwooshMessage,
// onMessageReceived, onTokenRefresh); Pushwoosh is not in the build. Its messages are recognised by the
// "pw_msg" marker and claimed, so they never reach the app's own handler; without the SDK they show nothing.
package huaweipush

import android.content.Context
import com.huawei.hms.push.RemoteMessage

object PushRouter {

    /** The latest HMS token handed to Pushwoosh; null until the first token arrives. */
    @Volatile
    var token: String? = null
        private set

    fun shouldHandleLocally(remoteMessage: RemoteMessage): Boolean = remoteMessage.dataOfMap["pw_msg"] == "1"

    fun handleLocally(context: Context, remoteMessage: RemoteMessage): Boolean = shouldHandleLocally(remoteMessage)

    fun saveToken(token: String) {
        this.token = token
    }
}
