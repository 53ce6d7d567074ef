/*
 * Declares an empty class with no members or behaviour.
 */
package map.camera

class PolylineNamespace
