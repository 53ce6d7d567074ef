package offer.model

import s8.c_2

/**
 * Only timer is structured. All other fields are plain nullable strings, including link.
 */
class TemplateData (
    @c_2("animation")
    val animation: String?,
    @c_2("buttonText")
    val buttonText: String?,
    @c_2("componentType")
    val componentType: String?,
    @c_2("link")
    val link: String?,
    @c_2("picture")
    val picture: String?,
    @c_2("position")
    val position: String?,
    @c_2("subtitle")
    val subtitle: String?,
    @c_2("timer")
    val timer: TimerData?,
    @c_2("title")
    val title: String?,
)
