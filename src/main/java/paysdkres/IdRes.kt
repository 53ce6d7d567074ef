package paysdkres

import ru.telvolin.paysdk.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val progress_bar = R.id.progress_bar
    val text_view_desc = R.id.text_view_desc
    val title_view = R.id.title_view
}
