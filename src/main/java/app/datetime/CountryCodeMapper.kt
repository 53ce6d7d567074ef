package app.datetime

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * The country of a phone number in international form, as its ISO code (for example "BR" for
 * +55); empty when the number can't be read.
 */
object CountryCodeMapper {
    fun map(phoneNumber: String): String = try {
        PhoneNumberUtil.getInstance().run { getRegionCodeForNumber(parse(phoneNumber, null)) }.orEmpty()
    } catch (e: NumberParseException) {
        ""
    }
}
