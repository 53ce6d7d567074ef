package app.work.constraints2

import androidx.work.impl.utils.futures.c_2
import logging.WorkLogger.tagWithPrefix

private val TAG = tagWithPrefix("ConstraintTrkngWrkr")

@JvmName(name = "getTag")
fun getTag(): String = TAG

@JvmName(name = "isRunningState")
fun c_2<androidx.work.c_2.a_2>.isRunningState() = this.containsRunning()

@JvmName(name = "isFinishedState")
fun c_2<androidx.work.c_2.a_2>.isFinishedState() = this.containsFinished()

private fun c_2<androidx.work.c_2.a_2>.containsRunning(): Boolean = this.p(androidx.work.c_2.a_2.a())

private fun c_2<androidx.work.c_2.a_2>.containsFinished(): Boolean = this.p(androidx.work.c_2.a_2.b())
