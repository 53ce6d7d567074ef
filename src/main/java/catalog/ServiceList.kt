/*
 * Holds a serializable list of SimpleService entries, one per service.
 */
package catalog

import java.io.Serializable

class ServiceList(
    val services: List<SimpleService>,
): Serializable
