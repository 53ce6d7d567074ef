/*
 * Ties the splitter_test_1 key to SplitterTest1Config; the fallback's result is null, so callers
 * must handle a null result.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SplitterTest1ConfigInfo : FlagrConfigInfo<SplitterTest1Config>() {

    override fun getFeatureName(): String = "splitter_test_1"

    override suspend fun getDefaultValue(): SplitterTest1Config {
        return SplitterTest1Config(
            result = null
        )
    }
}
