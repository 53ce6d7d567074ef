// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.json.SerializedName): the JSON name of a field or constant.
package ru.pelraro.notify.core.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SerializedName {
    String value();
}
