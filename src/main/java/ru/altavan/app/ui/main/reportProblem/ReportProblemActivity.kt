package ru.altavan.app.ui.main.reportProblem

/**
 * Extra keys are matched by string, so sender and receiver must agree.
 */
const val EXTRA_IS_FROM_ORDER = "is_from_order"
const val EXTRA_VEHICLE_TYPE = "vehicle_type"
const val REQUEST_NUMBER = 102
