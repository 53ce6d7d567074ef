// Stand-in for the notify-core SDK (ru.pelraro.notify.core.requests.response.ResponseBase): a server answer that says whether it succeeded.
package ru.pelraro.notify.core.requests.response;

import ru.pelraro.notify.core.utils.Gsonable;

public abstract class ResponseBase implements Gsonable {
    public abstract boolean isOk();
}
