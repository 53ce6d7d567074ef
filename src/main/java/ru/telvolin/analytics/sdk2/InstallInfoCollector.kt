/*
 * Gathers install records from two data sources into one list in a fixed order: two from the event
 * store, then referrer, install-begin and version records from the common source, skipping every
 * null result.
 */
package ru.telvolin.analytics.sdk2

/**
 * Collects install source information from the install data sources
 */
internal class InstallInfoCollector(
    private val installDataSource: EventStore2,
    private val commonInstallDataSource: CommonInstallDataSource
) : InstallInfoSource {

    override suspend fun collectInstallData(): List<Installation>? {
        val installations = ArrayList<Installation>()
        installDataSource.load()?.let { installations.add(it) }
        installDataSource.save()?.let { installations.add(it) }
        commonInstallDataSource.loadReferrer()?.let { installations.add(it) }
        commonInstallDataSource.loadInstallBegin()?.let { installations.add(it) }
        commonInstallDataSource.loadVersion()?.let { installations.add(it) }

        // An empty list is turned into null, so callers get null rather than an empty list when no
        // source produced a record.
        return if (installations.isNotEmpty()) installations else null
    }
}
