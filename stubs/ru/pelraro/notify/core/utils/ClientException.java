// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.ClientException): a request the SDK refused to build or send.
package ru.pelraro.notify.core.utils;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
