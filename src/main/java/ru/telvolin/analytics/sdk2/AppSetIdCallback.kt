/*
 * Adapts an AppSetIdInfo listener to a suspended coroutine: each received info passes its id and
 * the waiting continuation to resumeIfActive.
 */
package ru.telvolin.analytics.sdk2

import com.google.android.gms.appset.AppSetIdInfo
import kotlinx.coroutines.CancellableContinuation

internal class AppSetIdCallback(private val callback: CancellableContinuation<String?>) : (AppSetIdInfo) -> Unit {

    override fun invoke(info: AppSetIdInfo) {
        resumeIfActive(callback, info.id)
    }
}
