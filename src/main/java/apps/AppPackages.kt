package apps

import ru.altavan.app.R

/** String resources holding the package names of the two pay apps CardInteractor looks for. */
object AppPackages {
    val firstAppPackage = R.string.first_app_package
    val secondAppPackage = R.string.second_app_package
}
