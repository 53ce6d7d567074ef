/*
 * Treats a list of SimCardItem entries as a set of SIMs and derives comma-joined summary strings
 * from their fields: raw values, SHA-256 digests, digests of digests, and a single country code
 * shared by all items. getData chooses the summary by SimDataType and caches each result in its
 * own volatile field. Each is built once under double-checked locking on this object and then
 * returned unchanged, even if items are added later. isValid and hasAtLeastOneReadySim rest on the
 * states summary, which markNoPermission can overwrite with a sentinel.
 */
package ru.pelraro.notify.core.accounts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import ru.pelraro.notify.core.utils.Utils;

public class SimCardData extends ArrayList<SimCardItem> {
    /**
     * Per-summary caches where null means not yet computed, while an empty string is a real
     * result, for example when no item has the field. volatile lets the unlocked first null check
     * in each getter see a string published by another thread inside the synchronized block.
     */
    private volatile String commonIsoCountryCode;
    private volatile String doubleHashedImei;
    private volatile String doubleHashedImsi;
    private volatile String hashedImei;
    private volatile String hashedImsi;
    private volatile String networkOperatorNames;
    private volatile String simIsoCountryCodes;
    private volatile String simOperatorNames;
    private volatile String simOperators;
    private volatile String simStates;

    public enum FindSimPhoneResult {
        HAS_MATCH,
        UNKNOWN,
        NO_MATCH
    }

    /**
     * Selects the summary getData returns; each constant has its own case, so a new constant
     * without a case reaches the IllegalArgumentException in the default branch.
     */
    public enum SimDataType {
        HASHED_IMSI,
        HASHED_IMEI,
        SIM_STATES,
        SIM_OPERATORS,
        SIM_OPERATOR_NAMES,
        NETWORK_OPERATOR_NAMES,
        DOUBLE_HASHED_IMSI,
        DOUBLE_HASHED_IMEI,
        SIM_ISO_COUNTRY_CODES,
        COMMON_ISO_COUNTRY_CODE
    }

    /**
     * Builds the comma-joined non-empty f values once and caches them; for f values "1", "", "5"
     * the result is "1,5". An empty list returns "" without touching the cache, so a sentinel set
     * by markNoPermission is only seen when there are items.
     */
    private String getSimStates() {
        if (isEmpty()) {
            return "";
        }
        if (this.simStates == null) {
            synchronized (this) {
                if (this.simStates == null) {
                    StringBuilder result = new StringBuilder();
                    Iterator it = iterator();
                    while (it.hasNext()) {
                        SimCardItem item = (SimCardItem) it.next();
                        if (!TextUtils.isEmpty(item.f)) {
                            // The separator is written only after something was appended, so
                            // skipped empty values never leave leading or doubled commas; every
                            // summary builder below follows the same pattern.
                            if (!TextUtils.isEmpty(result)) {
                                result.append(",");
                            }
                            result.append(item.f);
                        }
                    }
                    this.simStates = result.toString();
                }
            }
        }
        return this.simStates;
    }

    /**
     * Returns the d value all items agree on, ignoring items with an empty d and comparing
     * case-insensitively, or "" as soon as two differ. For d values "ru", "", "RU" the first seen,
     * "ru", is kept; for "ru", "kz" the result is "". Nothing is cached here; getData stores the
     * result.
     */
    private String getCommonIsoCountryCode() {
        if (isEmpty()) {
            return "";
        }
        int size = size();
        String str = "";
        // A single item's d is returned as is, without the emptiness check, so it may be null or
        // empty.
        if (size == 1) {
            return get(0).d;
        }
        Iterator it = iterator();
        while (it.hasNext()) {
            SimCardItem item = (SimCardItem) it.next();
            if (!TextUtils.isEmpty(item.d)) {
                if (TextUtils.isEmpty(str)) {
                    str = item.d;
                } else if (!str.equalsIgnoreCase(item.d)) {
                    return "";
                }
            }
        }
        return str;
    }

    /**
     * Stores the comma-joined non-empty d values directly in simIsoCountryCodes instead of
     * returning them, and is only called from getData inside the lock. Duplicates are kept, so
     * "ru", "RU" gives "ru,RU", unlike the common-code lookup.
     */
    private void collectIsoCountryCodes() {
        Iterator it = iterator();
        String result = "";
        while (it.hasNext()) {
            SimCardItem item = (SimCardItem) it.next();
            if (!TextUtils.isEmpty(item.d)) {
                if (!TextUtils.isEmpty(result)) {
                    result = result + ",";
                }
                result = result + item.d;
            }
        }
        this.simIsoCountryCodes = result;
    }

    /**
     * Overwrites the states cache unconditionally with the sentinel that isValid rejects, so later
     * state lookups return it instead of scanning the items.
     */
    void markNoPermission() {
        this.simStates = "no_permission";
    }

    /**
     * False when the states summary is empty, which covers an empty list or items with no f value,
     * or when it equals the no-permission sentinel; true otherwise.
     */
    public boolean isValid() {
        String simStates = getSimStates();
        return (TextUtils.isEmpty(simStates) || TextUtils.equals(simStates, "no_permission")) ? false : true;
    }

    /**
     * ORs the g flag of every item, so one true item is enough, and |= does not stop early, so all
     * items are read. Invalid data or an empty list gives false without looking at the flags.
     */
    public boolean hasAtLeastOneReadySim() {
        boolean result = false;
        if (isValid() && !isEmpty()) {
            Iterator it = iterator();
            while (it.hasNext()) {
                result |= ((SimCardItem) it.next()).g;
            }
        }
        return result;
    }

    /**
     * Every case returns "" for an empty list without caching it. Otherwise it returns the cached
     * string, computing it first if the cache is null. A null type makes the switch throw
     * NullPointerException.
     */
    public String getData(SimDataType type) {
        StringBuilder result;
        switch (type) {
            case HASHED_IMSI:
                if (isEmpty()) {
                    return "";
                }
                if (this.hashedImsi == null) {
                    synchronized (this) {
                        if (this.hashedImsi == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.b)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    // Each non-empty b is hashed on its own and the digests are
                                    // joined in list order. Two items give "sha(b0),sha(b1)"
                                    // rather than one digest of the joined text.
                                    result.append(Utils.stringToSHA256(item.b));
                                }
                            }
                            this.hashedImsi = result.toString();
                        }
                    }
                }
                return this.hashedImsi;
            case HASHED_IMEI:
                if (isEmpty()) {
                    return "";
                }
                if (this.hashedImei == null) {
                    synchronized (this) {
                        if (this.hashedImei == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.c)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    result.append(Utils.stringToSHA256(item.c));
                                }
                            }
                            this.hashedImei = result.toString();
                        }
                    }
                }
                return this.hashedImei;
            case SIM_STATES:
                return getSimStates();
            case SIM_OPERATORS:
                if (isEmpty()) {
                    return "";
                }
                if (this.simOperators == null) {
                    synchronized (this) {
                        if (this.simOperators == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.j)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    result.append(item.j);
                                }
                            }
                            this.simOperators = result.toString();
                        }
                    }
                }
                return this.simOperators;
            case SIM_OPERATOR_NAMES:
                if (isEmpty()) {
                    return "";
                }
                if (this.simOperatorNames == null) {
                    synchronized (this) {
                        if (this.simOperatorNames == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.i)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    result.append(item.i);
                                }
                            }
                            this.simOperatorNames = result.toString();
                        }
                    }
                }
                return this.simOperatorNames;
            case NETWORK_OPERATOR_NAMES:
                if (isEmpty()) {
                    return "";
                }
                if (this.networkOperatorNames == null) {
                    synchronized (this) {
                        if (this.networkOperatorNames == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.k)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    result.append(item.k);
                                }
                            }
                            this.networkOperatorNames = result.toString();
                        }
                    }
                }
                return this.networkOperatorNames;
            case DOUBLE_HASHED_IMSI:
                if (isEmpty()) {
                    return "";
                }
                if (this.doubleHashedImsi == null) {
                    synchronized (this) {
                        if (this.doubleHashedImsi == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.b)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    // SHA-256 is applied twice: the string digest of b is itself
                                    // hashed.
                                    result.append(Utils.stringToSHA256(Utils.stringToSHA256(item.b)));
                                }
                            }
                            this.doubleHashedImsi = result.toString();
                        }
                    }
                }
                return this.doubleHashedImsi;
            case DOUBLE_HASHED_IMEI:
                if (isEmpty()) {
                    return "";
                }
                if (this.doubleHashedImei == null) {
                    synchronized (this) {
                        if (this.doubleHashedImei == null) {
                            result = new StringBuilder();
                            Iterator it = iterator();
                            while (it.hasNext()) {
                                SimCardItem item = (SimCardItem) it.next();
                                if (!TextUtils.isEmpty(item.c)) {
                                    if (!TextUtils.isEmpty(result)) {
                                        result.append(",");
                                    }
                                    // Same double hashing as the IMSI case, applied to c.
                                    result.append(Utils.stringToSHA256(Utils.stringToSHA256(item.c)));
                                }
                            }
                            this.doubleHashedImei = result.toString();
                        }
                    }
                }
                return this.doubleHashedImei;
            case SIM_ISO_COUNTRY_CODES:
                if (isEmpty()) {
                    return "";
                }
                if (this.simIsoCountryCodes == null) {
                    synchronized (this) {
                        if (this.simIsoCountryCodes == null) {
                            // The helper assigns the cache field itself, which is why there is no
                            // assignment here.
                            collectIsoCountryCodes();
                        }
                    }
                }
                return this.simIsoCountryCodes;
            case COMMON_ISO_COUNTRY_CODE:
                if (isEmpty()) {
                    return "";
                }
                if (this.commonIsoCountryCode == null) {
                    synchronized (this) {
                        if (this.commonIsoCountryCode == null) {
                            // A "" result for disagreeing codes counts as computed. A null from a
                            // single item with no d leaves the cache null, so the lookup runs
                            // again on the next call.
                            this.commonIsoCountryCode = getCommonIsoCountryCode();
                        }
                    }
                }
                return this.commonIsoCountryCode;
            default:
                // Not reached with the current constants, since each has a case.
                throw new IllegalArgumentException();
        }
    }

    public void resetCache() {
    }

    @Override
    public String toString() {
        // Joins each item's own toString with commas, with no filtering apart from the separator
        // check; two items print as SimCardData{items='[A,B]'}.
        StringBuilder result = new StringBuilder();
        Iterator it = iterator();
        while (it.hasNext()) {
            SimCardItem item = (SimCardItem) it.next();
            if (!TextUtils.isEmpty(result)) {
                result.append(",");
            }
            result.append(item.toString());
        }
        return "SimCardData{items='[" + result.toString() + "]'}";
    }
}
