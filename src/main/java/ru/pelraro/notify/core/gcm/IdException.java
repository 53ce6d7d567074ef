/*
 * Checked exception that wraps the cause of a failed Firebase token request.
 */
package ru.pelraro.notify.core.gcm;

public class IdException extends Exception {
    public IdException(Throwable e) {
        super(e);
    }
}
