/*
 * Five stateless nested implementations of SingletonMarker, each with one eagerly created
 * INSTANCE. None of them has fields or overrides equals, so instances compare by reference, and
 * callers can tell them apart with == or instanceof.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

// Marker interfaces for type-level identity
public interface SingletonMarker {
    final class SingletonMarkerA implements SingletonMarker {
        @NotNull
        public static final SingletonMarkerA INSTANCE = new SingletonMarkerA();
    }

    final class SingletonMarkerB implements SingletonMarker {
        @NotNull
        public static final SingletonMarkerB INSTANCE = new SingletonMarkerB();
    }

    final class SingletonMarkerC implements SingletonMarker {
        @NotNull
        public static final SingletonMarkerC INSTANCE = new SingletonMarkerC();
    }

    final class SingletonMarkerD implements SingletonMarker {
        @NotNull
        public static final SingletonMarkerD INSTANCE = new SingletonMarkerD();
    }

    final class SingletonMarkerE implements SingletonMarker {
        @NotNull
        public static final SingletonMarkerE INSTANCE = new SingletonMarkerE();
    }

}
