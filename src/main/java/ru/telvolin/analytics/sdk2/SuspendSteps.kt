/*
 * Declares twenty-one suspend phases, each taking no arguments and returning nothing. The
 * interface itself does not require any order of calls.
 */
package ru.telvolin.analytics.sdk2

interface SuspendSteps {

    suspend fun runPhase1()
    suspend fun runPhase2()
    suspend fun runPhase3()
    suspend fun runPhase4()
    suspend fun runPhase5()
    suspend fun runPhase6()
    suspend fun runPhase7()
    suspend fun runPhase8()
    suspend fun runPhase9()
    suspend fun runPhase10()
    suspend fun runPhase11()
    suspend fun runPhase12()
    suspend fun runPhase13()
    suspend fun runPhase14()
    suspend fun runPhase15()
    suspend fun runPhase16()
    suspend fun runPhase17()
    suspend fun runPhase18()
    suspend fun runPhase19()
    suspend fun runPhase20()
    suspend fun runPhase21()
}
