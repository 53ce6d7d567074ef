/*
 * Defines string storage keyed by identifier, with store, delete and read.
 */
package configuration.api

interface KeyValueStorage {

    fun store(identifier: String, code: String)

    fun delete(identifier: String)

    fun read(identifier: String) : String
}
