package io.ktor.websocket

/**
 * A session that is given the extensions negotiated for it.
 */
public interface b_2 : r {
    /**
     * Specifies a list of negotiated extensions.
     */
    public fun H1(negotiatedExtensions: List<n_2<*>>)
}
