/*
 * Value object compared and hashed only by its device_id and system_id strings, either of which
 * may be null.
 */
package ru.pelraro.libverify.requests.response;

import java.util.Objects;

import ru.pelraro.notify.core.utils.Gsonable;

public class MessageInfo implements Gsonable {
    private String device_id;
    private String system_id;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageInfo)) {
            return false;
        }
        MessageInfo info = (MessageInfo) o;
        // The double negation reduces to both fields being equal, and Objects.equals treats two
        // nulls as equal.
        return !(!Objects.equals(this.device_id, info.device_id) || !Objects.equals(this.system_id, info.system_id));
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.device_id, this.system_id});
    }

    @Override
    public String toString() {
        // Gives Object's class-name-and-hash form, not the field values.
        return super.toString();
    }
}
