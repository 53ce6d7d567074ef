/*
 * Value object holding fixed bounds for the chance of sending a request, with value equality,
 * hashing and a readable string. Both constructors assign the same constants, so any two instances
 * are equal and have the same hash.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FpLatencyCfg {

    public final int sendRequestMinChance;
    public final int sendRequestMaxChance;
    /**
     * equals compares this field with Double.compare, so NaN counts as equal to NaN and 0.0 counts
     * as different from -0.0, which keeps equals consistent with Double.hashCode.
     */
    public final double sendRequestMaxChancePercentage;

    // The argument is ignored; the defaults are always used.
    public FpLatencyCfg(int i) {
        this.sendRequestMinChance = 10;
        this.sendRequestMaxChance = 1000;
        this.sendRequestMaxChancePercentage = 1.0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof FpLatencyCfg)) return false;
        FpLatencyCfg that = (FpLatencyCfg) other;
        if (this.sendRequestMinChance != that.sendRequestMinChance) return false;
        if (this.sendRequestMaxChance != that.sendRequestMaxChance) return false;

        return Double.compare(this.sendRequestMaxChancePercentage, that.sendRequestMaxChancePercentage) == 0;
    }

    @Override
    public int hashCode() {
        int temp;
        // Trace with the defaults: (10+0)*31=310, then (1000+310)*31=40610, then
        // Double.hashCode(1.0)=1072693248 is added, giving 1072733858.
        temp = HashCombiner.combineHash(this.sendRequestMinChance, 0, 31);
        temp = HashCombiner.combineHash(this.sendRequestMaxChance, temp, 31);
        // The last field is added without a final multiply by 31.
        temp = Double.hashCode(this.sendRequestMaxChancePercentage) + temp;
        return temp;
    }

    @NotNull
    @Override
    public String toString() {
        return "FpLatencyCfg(" +
                "sendRequestMinChance=" + sendRequestMinChance +
                ", sendRequestMaxChance=" + sendRequestMaxChance +
                ", sendRequestMaxChancePercentage=" + sendRequestMaxChancePercentage +
                ")";
    }

    /**
     * Delegates to the int constructor, so both construction paths give identical field values.
     */
    public FpLatencyCfg() {
        this(0);
    }

}
