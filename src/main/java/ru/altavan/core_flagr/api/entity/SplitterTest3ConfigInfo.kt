/*
 * Ties the splitter_test_3 key to SplitterTest3Config; the fallback's result is null, so callers
 * must handle a null result.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SplitterTest3ConfigInfo : FlagrConfigInfo<SplitterTest3Config>() {

    override fun getFeatureName(): String = "splitter_test_3"

    override suspend fun getDefaultValue(): SplitterTest3Config {
        return SplitterTest3Config(
            result = null
        )
    }
}
