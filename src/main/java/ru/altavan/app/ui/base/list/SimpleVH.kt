package ru.altavan.app.ui.base.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Simple VH for adapter.
 */
class SimpleVH(itemView: View) : RecyclerView.ViewHolder(itemView)
