/*
 * Line styles: a solid straight line, or a dotted line with its own dash and gap lengths.
 */
package map.camera

sealed class PolylineType {

  data object StraightLine : PolylineType()

  data class DottedLine(
    val lineLength: Float,
    val spaceLength: Float
  ) : PolylineType()
}
