package testsupport

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.qr.ManualInputBottomDialog
import ru.altavan.app.ui.main.qr.QrCodeActivity
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.StubUser

/**
 * Runs the older splash into the map as [user], opens the QR screen from the map's scan button and types [number] by hand:
 * the QR screen's tariff list once it shows the vehicle's tariffs. Once per test JVM (ML Kit starts once a process).
 */
fun openOldTariffs(user: StubUser, number: String, step: Duration): RecyclerView {
    val tariffs = typeOnOldScanner(user, number, step).findViewById<RecyclerView>(R.id.tariffList)
    until("the vehicle's tariffs", { "${tariffs.adapter?.itemCount} items, ${tariffs.childCount} shown" }, step) { (tariffs.adapter?.itemCount ?: 0) > 0 && tariffs.childCount > 0 }
    return tariffs
}

/** As [openOldTariffs], up to the typed number's submission: the QR screen. */
fun typeOnOldScanner(user: StubUser, number: String, step: Duration): QrCodeActivity {
    val app = ApplicationProvider.getApplicationContext<App>()
    GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
    val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
    val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
    until("the user's card") { StorageRepositoryImpl.bankCards.isNotEmpty() }

    // The system starts the providers the manifest declares; Robolectric leaves that to the test (ML Kit's, for the scanner).
    Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
    // The scanner's focus frame pulses endlessly: frames run only as the waits move the clock.
    ShadowChoreographer.setPaused(true)
    map.findViewById<View>(R.id.scanButton).performClick()
    val scanner = Robolectric.buildActivity(QrCodeActivity::class.java, started(QrCodeActivity::class.java, step)).setup().get()
    scanner.findViewById<View>(R.id.buttonEnterManually).performClick()
    val input = untilFound("the number input", step = step) { scanner.supportFragmentManager.fragments.filterIsInstance<ManualInputBottomDialog>().firstOrNull()?.view }
    input.findViewById<EditText>(R.id.numberInput).setText(number)
    input.findViewById<View>(R.id.choiceButton).performClick()
    return scanner
}

/** The intent of the [screen] started last (other screens may start meanwhile). */
fun started(screen: Class<*>, step: Duration? = null): Intent {
    val app = ApplicationProvider.getApplicationContext<App>()
    return untilFound(screen.simpleName, step = step) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }
}
