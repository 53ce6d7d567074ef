/*
 * Binds the feature name "global_solutions_card_bins" to GlobalSolutionsUzbekCardBins.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class GlobalSolutionsUzbekCardBinsInfo : FlagrConfigInfo<GlobalSolutionsUzbekCardBins>() {

    /**
     * The default has both lists empty rather than null, so it matches no BIN.
     */
    override suspend fun getDefaultValue(): GlobalSolutionsUzbekCardBins =
        GlobalSolutionsUzbekCardBins(emptyList(), emptyList())

    override fun getFeatureName(): String = "global_solutions_card_bins"
}
