// Stand-in for the Pushwoosh SDK (com.pushwoosh.inapp.exception.PostEventException): a failed in-app event post.
package com.pushwoosh.inapp.exception

import com.pushwoosh.exception.PushwooshException

class PostEventException(message: String?) : PushwooshException(message)
