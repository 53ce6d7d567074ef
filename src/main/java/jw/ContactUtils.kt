package jw

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

/**
 * The mask of a contact's phone field: +7 (XXX) XXX-XX-XX.
 */
fun phoneMask(): MaskImpl = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
