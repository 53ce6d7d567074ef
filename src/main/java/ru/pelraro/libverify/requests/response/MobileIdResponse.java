/*
 * Response holding the HTTP status code passed to its constructor; isOk returns true whatever that
 * code is.
 */
package ru.pelraro.libverify.requests.response;

import ru.pelraro.notify.core.requests.response.ResponseBase;

public class MobileIdResponse extends ResponseBase {
    private int httpCode;

    public MobileIdResponse(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    @Override
    public boolean isOk() {
        return true;
    }
}
