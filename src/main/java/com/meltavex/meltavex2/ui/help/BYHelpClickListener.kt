package com.meltavex.meltavex2.ui.help

/**
 * Called by a help list row (fragment_help_list_item's binding) when it is tapped.
 */
class BYHelpClickListener(val clickListener: (BYHelpViewModel.Item) -> Unit) {
    /**
     * Passes the tapped row's item to the lambda the fragment gave.
     */
    fun onClick(item: BYHelpViewModel.Item) = clickListener(item)
}
