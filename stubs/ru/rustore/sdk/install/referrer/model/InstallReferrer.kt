// Stand-in for the RuStore install referrer model (ru.rustore.sdk.install.referrer.model.InstallReferrer).
package ru.rustore.sdk.install.referrer.model

data class InstallReferrer(
    val packageName: String,
    val referrerId: String,
    val receivedTimestamp: Long,
    val installAppTimestamp: Long?,
    val versionCode: Long?
)
