/*
 * Exposes a ContainerSettings built entirely from defaults, read by container().
 */
package container

class ContainerSettingsBuilder {

    val settings = ContainerSettings()
}
