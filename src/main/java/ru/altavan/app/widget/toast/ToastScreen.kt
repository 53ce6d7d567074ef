/*
 * Marker interface that declares no members.
 */
package ru.altavan.app.widget.toast

interface ToastScreen
