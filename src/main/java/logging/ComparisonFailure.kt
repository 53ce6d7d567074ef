/*
 * Builds an assertion failure whose message trims the shared start and end of the expected and
 * actual strings to at most 20 characters of context and wraps the differing middle in brackets.
 * Each read of message makes a new DiffCompactor, which finds the common prefix, then the common
 * suffix that does not overlap it, cuts both strings with those lengths and hands them to
 * AssertFormatter.format.
 */
package logging

import kotlin.math.max
import kotlin.math.min

public class ComparisonFailure(
    message: String?,
    private val expected: String,
    private val actual: String
) : AssertionError(message) {
    /**
     * Recomputed on every read. A new compactor each time keeps its mutable prefix and suffix
     * lengths from carrying over between reads.
     */
    override val message: String
        get() = DiffCompactor(20, expected, actual).format(super.message)

    private companion object

    private class DiffCompactor(
        private val contextLength: Int,
        private val expected: String?,
        private val actual: String?
    ) {
        private var prefixLength = 0
        /**
         * Set by findSuffix to one more than the number of matching trailing characters, so it is
         * at least 1 and source.length - suffixLength + 1 ends just past the differing part.
         */
        private var suffixLength = 0

        private val isEqual: Boolean get() = expected == actual

        /**
         * For expected abcde and actual abXde, prefixLength is 2 and suffixLength is 3, giving
         * ab[c]de and ab[X]de. Context text comes from expected, which matches actual in those
         * regions.
         */
        private fun compact(source: String): String =
            "[${source.substring(prefixLength, source.length - suffixLength + 1)}]"
                .let { if (prefixLength > 0) prefix() + it else it }
                .let { if (suffixLength > 0) it + suffix() else it }

        private fun prefix(): String = when {
            prefixLength > contextLength -> "..."
            else -> ""
        } + expected!!.substring(max(0, prefixLength - contextLength), prefixLength)

        private fun suffix() = expected!!.substring(
            expected.length - suffixLength + 1,
            min(expected.length - suffixLength + 1 + contextLength, expected.length)
        ) + when {
            expected.length - suffixLength + 1 < expected.length - contextLength -> "..."
            else -> ""
        }

        private fun findPrefix() {
            prefixLength = 0
            val expected = expected!!
            val actual = actual!!
            val minLength = min(expected.length, actual.length)
            while (prefixLength < minLength && expected[prefixLength] == actual[prefixLength])
                prefixLength++
        }

        private fun findSuffix() {
            var expectedSuffix = expected!!.length - 1
            var actualSuffix = actual!!.length - 1
            val expected = expected!!
            val actual = actual!!
            // Stopping at prefixLength keeps the suffix from overlapping the prefix. For ab
            // against abc the loop ends at once, which gives ab[] and ab[c].
            while (actualSuffix >= prefixLength && expectedSuffix >= prefixLength
                && expected[expectedSuffix] == actual[actualSuffix]
            ) {
                actualSuffix--
                expectedSuffix--
            }

            suffixLength = expected.length - expectedSuffix
        }

        fun format(message: String?): String = when {
            // Null or equal inputs skip trimming and pass through unchanged.
            expected != null && actual != null && !isEqual -> {
                findPrefix()
                findSuffix()
                AssertFormatter.format(message, compact(expected!!), compact(actual!!))
            }
            else -> AssertFormatter.format(message, expected, actual)
        }

        companion object
    }
}
