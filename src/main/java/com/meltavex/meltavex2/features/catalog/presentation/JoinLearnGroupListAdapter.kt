/*
 * A one-row adapter: getItemCount is fixed at 1, and the row's listeners are wired once in
 * onCreateViewHolder, so there is nothing to bind per position. Join trims the typed code and
 * reports it only when something remains; help is reported with no data.
 */
package com.meltavex.meltavex2.features.catalog.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.R

/** The row above an exam list's lessons that joins a learn group by its join code, with help on getting a code. */
class JoinLearnGroupListAdapter(private val listener: ActionListenerJoinLearnGroup) :
    RecyclerView.Adapter<JoinLearnGroupListAdapter.JoinViewHolder>() {

    class JoinViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JoinViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_join_learn_group, parent, false)
        val joinCode = view.findViewById<EditText>(R.id.join_code)
        view.findViewById<View>(R.id.join_button).setOnClickListener {
            // Example: "  AB12 " is reported as "AB12", while "   " reports nothing.
            joinCode.text.toString().trim().takeIf { it.isNotEmpty() }?.let { listener.onClickJoinLearnGroup(it) }
        }
        view.findViewById<View>(R.id.help_button).setOnClickListener { listener.onClickHelpButton() }
        return JoinViewHolder(view)
    }

    override fun onBindViewHolder(holder: JoinViewHolder, position: Int) {}

    override fun getItemCount() = 1
}
