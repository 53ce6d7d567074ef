/*
 * Registers the given Context in the container as a singleton and returns the receiver for
 * chaining. When logging at INFO is enabled, it first writes an init message. An Application
 * instance is declared under Application and also bound to Context, so both types resolve to the
 * same object. Any other Context is declared only under Context. Only the first branch declares
 * the Application type that getApplication looks up.
 */
package di.android

import android.app.Application
import android.content.Context
import app.di10.a

/**
 * Declare [Context] instance to DI container
 *
 */
fun Zi.b_2.declareAndroidContext(androidContext: Context): Zi.b_2 {
    if (b().e().e(gj.b_2.INFO)) {
        b().e().d("[init] declare Android Context")
    }

    if (androidContext is Application) {
        // singleton definition of the Application, additionally bound to Context
        b().i(listOf(
                mj.b {
                    // The lambda ignores its argument and returns the captured instance, so every
                    // resolution yields this same object.
                    val definition: lj.a_2.(ij.a_2) -> Application = { androidContext }
                    val factory = fj.e_2(cj.a_2(kj.c_2.e.a(), Application::class, null, definition, cj.d_2.Singleton, emptyList()))
                    f(factory)
                    if (e()) {
                        g(factory)
                    }
                    // The extra bind lets lookups by Context resolve to the Application
                    // definition.
                    cj.e_2(this, factory).a(Context::class)
                }
        ))
    }
    else {
        // singleton definition of the plain Context
        b().i(listOf(
                mj.b {
                    val definition: lj.a_2.(ij.a_2) -> Context = { androidContext }
                    val factory = fj.e_2(cj.a_2(kj.c_2.e.a(), Context::class, null, definition, cj.d_2.Singleton, emptyList()))
                    f(factory)
                    if (e()) {
                        g(factory)
                    }
                    cj.e_2(this, factory)
                }
        ))
    }
    return this
}
