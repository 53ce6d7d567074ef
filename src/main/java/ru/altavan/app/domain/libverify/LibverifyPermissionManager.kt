/*
 * Supplies the permissions to request for verification, and a way to drop them.
 */
package ru.altavan.app.domain.libverify

interface LibverifyPermissionManager {
    fun getAllowedPermissions(): Array<String>
    fun dropPermissions()
}
