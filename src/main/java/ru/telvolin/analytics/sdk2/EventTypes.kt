/*
 * Sorts internal events by their eventType string into an error-or-crash group and a service
 * group.
 */
package ru.telvolin.analytics.sdk2

/**
 * Проверка, является ли событие ошибкой или крэшем
 */
internal inline val InternalEvent.isErrorOrCrash: Boolean
    get() {
        return mmEvent.eventType == "error" ||
                mmEvent.eventType == "native_crash"
    }

/**
 * Matching is exact and case-sensitive, so any other spelling falls outside this group.
 */
internal inline val InternalEvent.isServiceEvent: Boolean
    get() = mmEvent.eventType == "log" ||
            mmEvent.eventType == "install" ||
            mmEvent.eventType == "performance"
