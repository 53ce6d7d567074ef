/*
 * Ties the splitter_test_2 key to SplitterTest2Config; the fallback's result is null, so callers
 * must handle a null result.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SplitterTest2ConfigInfo : FlagrConfigInfo<SplitterTest2Config>() {

    override fun getFeatureName(): String = "splitter_test_2"

    override suspend fun getDefaultValue(): SplitterTest2Config {
        return SplitterTest2Config(
            result = null
        )
    }
}
