package legaldata

import configuration.api.FlagrSettings
import legal.LegalRepository

/** The legal sheet's data over the app's flag settings. */
class LegalRepositoryImpl(private val flagrSettings: FlagrSettings) : LegalRepository
