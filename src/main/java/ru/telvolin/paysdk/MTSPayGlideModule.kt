package ru.telvolin.paysdk

import y5.a_2

/**
 * Declares no members, so all behavior comes from a_2.
 */
class MTSPayGlideModule : a_2()
