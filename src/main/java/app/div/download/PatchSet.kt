/*
 * Holds patch lists keyed by id string, as read through the patch cache.
 */
package app.div.download

import app.registry.Div

class PatchSet(val patches: Map<String, List<Div>>)
