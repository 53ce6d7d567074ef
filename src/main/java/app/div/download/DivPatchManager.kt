/*
 * Builds views for the patches cached under the current view's data tag and a given id, either as
 * a list or as a map keyed by each patch. Both return null when the cache has no entry or no
 * patches for that id. The creator is fetched from the provider once per patch, and every view
 * uses the view's currentRootPath.
 */
package app.div.download

import android.view.View
import app.registry.Div
import inject.Provider
import views.DivContext
import views.DivViewCreator

open class DivPatchManager(
    private val divPatchCache: DivPatchCache,
    private val divViewCreator: Provider<DivViewCreator>,
) {

    open fun createPatchViews(context: DivContext, id: String): List<View>? {
        return divPatchCache.getPatchesForId(context.divView.dataTag, id)?.map { patch ->
            divViewCreator.get().createView(patch, context, context.divView.currentRootPath)
        }
    }

    open fun createPatchViewMap(context: DivContext, id: String): Map<Div, View>? {
        return divPatchCache.getPatchesForId(context.divView.dataTag, id)?.associateWith { patch ->
            divViewCreator.get().createViewForKey(patch, context, context.divView.currentRootPath)
        }
    }
}
