package app.flags

import R2.c_2
import R2.i_2

class PowerbankUsingWriter(private val isUsing: Boolean) : suspend c_2.() -> Unit {
    override suspend fun invoke(preferences: c_2) {
        preferences.j(i_2.a("PROMO_MOS_ID"), isUsing)
    }
}
