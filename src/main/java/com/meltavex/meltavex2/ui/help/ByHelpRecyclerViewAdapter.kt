/*
 * Shows the help entries in a RecyclerView, one data-bound row per entry, in list order.
 * onCreateViewHolder inflates a row through ViewHolder.from, and onBindViewHolder gives the row's
 * binding the entry plus the shared click and long-click listeners.
 */
package com.meltavex.meltavex2.ui.help

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.databinding.FragmentHelpListItemBinding

class ByHelpRecyclerViewAdapter(
    private val values: List<BYHelpViewModel.Item>,
    private val clickListener: BYHelpClickListener,
    private val longClickListener: BYHelpLongClickListener
) : RecyclerView.Adapter<ByHelpRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder.from(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(values[position], clickListener, longClickListener)

    override fun getItemCount(): Int = values.size

    class ViewHolder(private val binding: FragmentHelpListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.title

        companion object {
            /**
             * The row is inflated with attachToRoot false because RecyclerView adds the view to
             * the parent itself.
             */
            fun from(parent: ViewGroup): ViewHolder = FragmentHelpListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).let {
                ViewHolder(it)
            }
        }

        fun bind(item: BYHelpViewModel.Item, clickListener: BYHelpClickListener, longClickListener: BYHelpLongClickListener) {
            binding.let {
                it.entry = item
                it.clickListener = clickListener
                it.longClickListener = longClickListener
                // Applies the new bindings immediately rather than on the next frame, so a
                // recycled row never briefly shows its previous entry.
                it.executePendingBindings()
            }
        }
    }
}
