package app.registry

import com.yandex.div2.DivData

/** The EvsaNix content as its screens hold it: a parsed div card. */
typealias EvsaNixView = DivData
