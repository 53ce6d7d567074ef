/*
 * Connectivity checks (network, Wi-Fi, proxy), network name, a network test, and connection
 * builders for URLs, which can throw.
 */
package ru.pelraro.notify.core.api;

import java.io.IOException;

import ru.pelraro.notify.core.utils.ClientException;
import ru.pelraro.notify.core.utils.ConnectionBuilder;

public interface NetworkManager extends ApiPlugin {
    boolean hasNetwork();

    boolean hasWifiConnection();

    boolean hasProxy();

    String getNetworkName();

    void testNetwork();

    ConnectionBuilder getConnectionBuilder(final String url) throws IOException, ClientException;
}
