/*
 * Maps each supported payment system to the logo and title resources shown on the replenishment
 * screen. Values of Aps that have no branch give null, so callers must handle a payment system
 * with no view.
 */
@file:JvmName("ApsViewKt")

package ru.altavan.feature_wallet_impl.presentation.replenishment_screen.entity

import cw0.c_2
import cw0.d_2

import ru.altavan.data_places.api.entity.Aps

val Aps.apsView: ApsView?
    get() {
        // Each branch builds a new ApsView with a drawable resource id for the logo and a string
        // resource id for the title.
        return when (this) {
            Aps.SBP -> {
                ApsView(
                    apsLogoId = c_2.o,
                    apsTitleId = d_2.w
                )
            }

            Aps.SBERPAY -> {
                ApsView(
                    apsLogoId = c_2.n,
                    apsTitleId = d_2.v
                )
            }

            Aps.QPAY -> {
                ApsView(
                    apsLogoId = c_2.k,
                    apsTitleId = d_2.s
                )
            }

            Aps.MTS_CASHBACK -> {
                ApsView(
                    apsLogoId = c_2.h,
                    apsTitleId = d_2.l
                )
            }

            Aps.PIX -> {
                ApsView(
                    apsLogoId = c_2.j,
                    apsTitleId = d_2.o
                )
            }

            Aps.PAYME -> {
                ApsView(
                    apsLogoId = c_2.i,
                    apsTitleId = d_2.m
                )
            }

            else -> null
        }
    }
