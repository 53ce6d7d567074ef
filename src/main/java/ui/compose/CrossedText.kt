package ui.compose

import O0.K5_2
import T1.F1_2
import T1.x1_2
import X1.D_2
import X1.l_2
import X1.y_2
import androidx.compose.runtime.Composable
import e2.j_2
import e2.k_2
import e2.v_2
import h2.w_2
import k1.o_2
import m0.A_2
import r1.V1_2
import r1.x0_2
import s0.Box
import t1.f_2

@Composable
fun CrossedText(
    modifier: o_2 = o_2.c,
    text: String,
    lineColor: Long,
    color: Long = x0_2.b.e(),
    fontSize: Long = w_2.b.a(),
    fontStyle: y_2? = null,
    fontWeight: D_2? = null,
    fontFamily: l_2? = null,
    letterSpacing: Long = w_2.b.a(),
    textDecoration: k_2? = null,
    textAlign: j_2? = null,
    lineHeight: Long = w_2.b.a(),
    overflow: Int = v_2.a.a(),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (x1_2) -> Unit = { noOp(it) },
    style: F1_2 = K5_2.v().current,
) {
    Box {
        K5_2.l(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style
        )
        // The caller's modifier reaches only the text; this child gets o_2.c.
        A_2.b(modifier = o_2.c.b()) {
            drawStrikeLine(lineColor, this)
        }
    }
}

private fun noOp(it: x1_2) {}

private fun drawStrikeLine(lineColor: Long, drawScope: f_2) {
    // The size is packed: width in the high 32 bits, height in the low 32 bits
    val width: Float = Float.fromBits((drawScope.c() shr 32).toInt())
    val height: Float = Float.fromBits((drawScope.c() and 0xffffffffL).toInt())
    // The extent is 1.8 times the measured width, so 100 wide gives 180.
    val space = width * 1.8f
    // This sits at 40% of the height, so 50 high gives y = 20.
    val yPosition = height/2.5f
    // These are fixed and do not scale with the measured size.
    val spaceX = 200f
    val spaceY = 80f

    // The offset packs x = 0 high and yPosition low; the size packs space high and height low, the
    // same layout as the measured size.
    drawScope.T1(
        lineColor,
        spaceX,
        spaceY,
        false,
        q1.e_2.e((0f.toRawBits().toLong() shl 32) or (yPosition.toRawBits().toLong() and 0xffffffffL)),
        q1.k_2.d((height.toRawBits().toLong() and 0xffffffffL) or (space.toRawBits().toLong() shl 32)),
        style = t1.k_2(5f, cap = V1_2.a.b())
    )
}
