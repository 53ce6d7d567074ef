/*
 * Parcelable argument that carries an optional selected region code into the help screen.
 */
package ru.altavan.feature_help.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class HelpArgument(
    public val selectedRegionCode: String? = null,
) : Parcelable
