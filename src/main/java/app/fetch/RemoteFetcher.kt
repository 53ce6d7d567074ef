/*
 * Declares one suspending fetch that returns a MapProvider.
 */
package app.fetch

import map.camera.MapProvider

interface RemoteFetcher {
  suspend fun fetchData(): MapProvider
}
