// Stand-in for DivKit (com.yandex.div.DivDataTag): the id a Div2View's data is shown under.
package com.yandex.div

data class DivDataTag(val id: String) {
    companion object {
        @JvmField
        val INVALID = DivDataTag("")
    }
}
