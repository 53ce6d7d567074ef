package app.res

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val emailOption = R.id.emailOption
    val noneOption = R.id.noneOption
    val phoneOption = R.id.phoneOption
}
