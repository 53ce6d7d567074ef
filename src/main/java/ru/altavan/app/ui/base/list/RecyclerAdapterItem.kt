package ru.altavan.app.ui.base.list

/**
 * Marker interface for model, representing row of a list.
 */
interface RecyclerAdapterItem
