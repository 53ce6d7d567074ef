/*
 * Feature flags whose defaults come from the subclass's map and whose overrides are stored as 1 or
 * 0 integers in the key-value storage; set writes an override and then calls the process hook, and
 * reset removes every override.
 */
package ru.pelraro.notify.core.api;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.notify.core.storage.KeyValueStorage;

public abstract class FeaturesBase {

    protected final KeyValueStorage storage;

    public FeaturesBase(KeyValueStorage storage) {
        this.storage = storage;
    }

    protected abstract Map<String, Boolean> getDefault();

    /**
     * Only names in the default map are accepted; stored 1 means on, any other stored integer
     * means off, and no stored value gives the default.
     */
    public boolean isEnabled(String featureName) {
        final Boolean def = getDefault().get(featureName);
        if (def == null) {
            throw new IllegalArgumentException(String.format(Locale.US, "Feature %s is not defined", featureName));
        }
        final Integer stored = storage.getIntegerValue(featureName, null);
        return stored == null ? def : (stored == 1);
    }

    protected void process(String featureName, boolean stored) {
    }

    public void reset() {
        for (Map.Entry<String, Boolean> feature : getDefault().entrySet()) {
            storage.removeValue(feature.getKey());
        }
    }

    /**
     * A null value changes nothing and skips process.
     */
    public void set(String featureName, Boolean val) {
        if (val == null) {
            return;
        }
        storage.putValue(featureName, val ? 1 : 0);
        process(featureName, val);
    }

}
