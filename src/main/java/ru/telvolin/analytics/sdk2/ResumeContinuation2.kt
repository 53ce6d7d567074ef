/*
 * Continuation for GeoLocationRepository.updateAddress. On each resume it stores the Result, sets
 * the sign bit of label, and calls updateAddress on target with a null GeoPoint2 and itself,
 * returning that call's value. Its other public fields hold two repository references, a GeoPoint2
 * and a Mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

private class ResumeContinuation2(
    private val target: GeoLocationRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var receiver: GeoLocationRepository? = null

    @JvmField
    var owner: GeoLocationRepository? = null

    @JvmField
    var state: GeoPoint2? = null

    @JvmField
    var value: Mutex? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return target.updateAddress(null as GeoPoint2?, this)
    }
}
