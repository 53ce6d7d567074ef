/*
 * App2.app has no backing field, so each read calls AppComponent.getInstance().
 */
package app.core

val App2.app: AppComponent
	get() = AppComponent.getInstance()
