/*
 * Empty class that implements java.io.Serializable and holds no fields.
 */
package app.auth5

import java.io.Serializable

class SerializableMarker : Serializable
