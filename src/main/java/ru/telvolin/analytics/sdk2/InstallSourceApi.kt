/*
 * Declares the accessors for install-related data about the application package, mixing plain
 * getters with suspending loaders. Most results are untyped Any?, so callers must cast them.
 */
package ru.telvolin.analytics.sdk2

import android.content.pm.PackageInfo

/**
 * Source of install-related data about the application package
 */
internal interface InstallSourceApi {
    /**
     * This is the typed PackageInfo getter, and it is nullable, so callers must handle a missing
     * value.
     */
    fun getPackageInfo(): PackageInfo?
    suspend fun loadPackageInfo(): Any?
    suspend fun loadReferrer(): Any?

    suspend fun loadInstallDetails(): Any?

    suspend fun loadGaid(): Any?
    suspend fun loadProcessInfo(): Any?
    suspend fun loadStateResume(): Any?

    fun getInstallTime(): Any?
    suspend fun loadInstallTime(): Any?
    fun getVersion(): Any?
    suspend fun loadVersion(): Any?

    fun getFirstInstall(): Any?
    fun getClickTime(): Any?
    fun getServerClickTime(): Any?
    fun getBeginTime(): Any?

    fun getServerBeginTime(): Any?

    fun getInstallerName(): String?
    fun getStore(): Any?
    fun getCountry(): Any?
    fun getRegion(): Any?
    fun getNetworkType(): Any?
    fun getHmsCountry(): String?
}
