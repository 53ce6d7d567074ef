/*
 * Marker view for the consent screen; all its commands come from BaseView.
 */
package ru.altavan.app.ui.legal

import ru.altavan.app.ui.base.BaseView

interface LegalView : BaseView
