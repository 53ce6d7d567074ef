/*
 * Exposes a log tag and two extensions that complete a worker's result future: isRunningState sets
 * it to failure and isFinishedState sets it to retry.
 */
package app.work.constraints2

import androidx.work.impl.utils.futures.SettableFuture
import logging.WorkLogger.tagWithPrefix
import androidx.work.ListenableWorker

private val TAG = tagWithPrefix("ConstraintTrkngWrkr")

@JvmName(name = "getTag")
fun getTag(): String = TAG

@JvmName(name = "isRunningState")
fun SettableFuture<ListenableWorker.Result>.isRunningState() = this.containsRunning()

@JvmName(name = "isFinishedState")
fun SettableFuture<ListenableWorker.Result>.isFinishedState() = this.containsFinished()

/**
 * Returns true only if this call completed the future, and false if a result was already set.
 */
private fun SettableFuture<ListenableWorker.Result>.containsRunning(): Boolean = this.set(ListenableWorker.Result.failure())

private fun SettableFuture<ListenableWorker.Result>.containsFinished(): Boolean = this.set(ListenableWorker.Result.retry())
