/*
 * Immutable limits for one shrink stage: three values from the caller plus a nesting depth fixed
 * at 5, with value-based equality, hashing and text form.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShrinkStageCfg {
    public final int longLengthIndex;
    public final int longLength;
    public final int length;
    public final int nestingDepth;

    public ShrinkStageCfg(int i, int i2, int i3) {
        this.longLengthIndex = i;
        this.longLength = i2;
        this.length = i3;
        // Fixed for every instance, so two configs can differ only in the first three values.
        this.nestingDepth = 5;
    }

    @NotNull
    public final String toString() {
        return "ShrinkStageCfg(longLengthIndex=" + this.longLengthIndex + ", longLength=" + this.longLength + ", length=" + this.length + ", nestingDepth=" + this.nestingDepth + ")";
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(this.longLengthIndex) * 31;
        // Starts from 31 times the first field's hash and folds the next two in through
        // HashCombiner.combineHash with factor 31; nestingDepth's hash is added last, in the same
        // field order equals checks.
        int longLengthHash = HashCombiner.combineHash(this.longLength, hashCode, 31);
        int combineHash = HashCombiner.combineHash(this.length, longLengthHash, 31);
        return Integer.hashCode(this.nestingDepth) + combineHash;
    }

    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShrinkStageCfg)) {
            return false;
        }
        ShrinkStageCfg shrinkStageCfg = (ShrinkStageCfg) other;
        if (this.longLengthIndex != shrinkStageCfg.longLengthIndex) {
            return false;
        }
        if (this.longLength != shrinkStageCfg.longLength) {
            return false;
        }
        if (this.length != shrinkStageCfg.length) {
            return false;
        }
        return this.nestingDepth == shrinkStageCfg.nestingDepth;
    }

}
