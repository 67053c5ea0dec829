package com.meltavex.meltavex2.ui.help

/**
 * Called by a help list row (fragment_help_list_item's binding) when it is long-pressed; the press
 * is always consumed.
 */
class BYHelpLongClickListener(val longClickListener: (BYHelpViewModel.Item) -> Unit) {
    fun onLongClick(item: BYHelpViewModel.Item): Boolean {
        longClickListener(item)
        // True tells the view the long press was consumed, so no click follows it.
        return true
    }
}
