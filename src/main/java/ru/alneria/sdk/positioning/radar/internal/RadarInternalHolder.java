/*
 * Declares an empty final class with no fields or methods of its own.
 */
package ru.alneria.sdk.positioning.radar.internal;

public final class RadarInternalHolder {
}
