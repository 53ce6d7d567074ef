package result

import app.result2.Result2

/** True when the call came back with a body rather than an error. */
fun Result2<*>.isSuccess(): Boolean = this is Result2.Success
