/*
 * Holds a fixed set of size limits and a key list, with hand-written equals, hashCode and toString
 * that cover all nine properties. Every Int property has a constant initializer and there are no
 * constructor parameters, so instances can differ only through contentObjectIgnoreKeys.
 */
package ru.telvolin.analytics.sdk2

public class ShrinkerConfig {
    public val eventNameLength: Int = 500
    public val eventTitleLength: Int = 100
    public val eventValueLongLength: Int = 500
    public val eventValueShortLength: Int = 100
    public val eventEcoValueShortLength: Int = 200
    public val ecommerceValueLength: Int = 100
    /**
     * Private, with getStacktraceLength as its only accessor. equals, hashCode and toString still
     * include it.
     */
    private val stacktraceLength: Int = 10000
    public fun getStacktraceLength(): Int {
        return stacktraceLength
    }

    public val longValuesLimit: Int = 20
    /**
     * Read from AnalyticsDefaults.PersistentKeys.keys each time an instance is created.
     */
    public val contentObjectIgnoreKeys: List<String> = AnalyticsDefaults.PersistentKeys.keys
    /**
     * Compares the properties one by one and stops at the first mismatch. The key lists use List
     * equality, element by element and in order, so the same keys in another order make the two
     * configurations unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShrinkerConfig) {
            return false
        }
        if (this.eventNameLength != other.eventNameLength) {
            return false
        }
        if (this.eventTitleLength != other.eventTitleLength) {
            return false
        }
        if (this.eventValueLongLength != other.eventValueLongLength) {
            return false
        }
        if (this.eventValueShortLength != other.eventValueShortLength) {
            return false
        }
        if (this.eventEcoValueShortLength != other.eventEcoValueShortLength) {
            return false
        }
        if (this.ecommerceValueLength != other.ecommerceValueLength) {
            return false
        }
        if (this.stacktraceLength != other.stacktraceLength) {
            return false
        }
        if (this.longValuesLimit != other.longValuesLimit) {
            return false
        }
        if (this.contentObjectIgnoreKeys != other.contentObjectIgnoreKeys) {
            return false
        }
        return true
    }

    /**
     * Seeds the hash with eventNameLength times 31. It then folds in each further Int property
     * through nested HashCombiner.combineHash calls that take 31 as the last argument, from
     * eventTitleLength innermost to longValuesLimit outermost, and finally adds the key list's
     * hashCode.
     */
    override fun hashCode(): Int {
        return this.contentObjectIgnoreKeys.hashCode() + HashCombiner.combineHash(
            this.longValuesLimit,
            HashCombiner.combineHash(
                this.stacktraceLength,
                HashCombiner.combineHash(
                    this.ecommerceValueLength,
                    HashCombiner.combineHash(
                        this.eventEcoValueShortLength,
                        HashCombiner.combineHash(
                            this.eventValueShortLength,
                            HashCombiner.combineHash(
                                this.eventValueLongLength,
                                HashCombiner.combineHash(
                                    this.eventTitleLength,
                                    this.eventNameLength.hashCode() * 31,
                                    31
                                ),
                                31
                            ),
                            31
                        ),
                        31
                    ),
                    31
                ),
                31
            ),
            31
        )
    }

    /**
     * Labels the output ShrinkerCfg rather than the class name, and prints the key list through
     * the list's own toString.
     */
    override fun toString(): String {
        return "ShrinkerCfg(eventNameLength=" +
                this.eventNameLength +
                ", eventTitleLength=" +
                this.eventTitleLength +
                ", eventValueLongLength=" +
                this.eventValueLongLength +
                ", eventValueShortLength=" +
                this.eventValueShortLength +
                ", eventEcoValueShortLength=" +
                this.eventEcoValueShortLength +
                ", ecommerceValueLength=" +
                this.ecommerceValueLength +
                ", stacktraceLength=" +
                this.stacktraceLength +
                ", longValuesLimit=" +
                this.longValuesLimit +
                ", contentObjectIgnoreKeys=" +
                this.contentObjectIgnoreKeys +
                ")"
    }
}
