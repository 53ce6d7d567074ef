/*
 * Holds the four string identifiers of an application and its build.
 */
package ru.telvolin.analytics.sdk2

data class AppData(
    val applicationId: String,
    val appPackageName: String,
    val appVersionName: String,
    val appBuildNumber: String
)
