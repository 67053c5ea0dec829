/*
 * Builds the help list in code and forwards each tap and long press to the view model, then acts
 * on the interaction it publishes: opening a link, showing the bundled help, mailing a bug report,
 * asking before a database upload, or closing the screen. A second observer turns the upload's
 * final state into a toast.
 */
package com.meltavex.meltavex2.ui.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.DialogWebviewBinding
import com.meltavex.meltavex2.util.ByAppInfo

/**
 * The help entries as a list; carries out what the view model makes of a tap or a long press.
 */
class BYHelpFragment : Fragment() {

    /**
     * A factory is needed because the view model is constructed with the application; viewModels
     * keeps it per fragment, so it outlives a rotation.
     */
    private val viewModel: BYHelpViewModel by viewModels {
        viewModelFactory { initializer { BYHelpViewModel(requireActivity().application) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter receives the items once, at view creation.
            adapter = ByHelpRecyclerViewAdapter(viewModel.items,
                BYHelpClickListener { viewModel.onSelected(it) },
                BYHelpLongClickListener { viewModel.onLongPress(it) })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, while
        // the view model lives on.
        viewModel.selectedInteraction.observe(viewLifecycleOwner) { interaction ->
            when (interaction) {
                // These cases return before handleInteractionCompleted, so only real actions are
                // marked completed.
                null, BYHelpViewModel.Interaction.DoNothing -> return@observe
                is BYHelpViewModel.Interaction.OpenLink -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(interaction.link)))
                BYHelpViewModel.Interaction.OpenLocalDocumentation -> showLocalDocumentation()
                is BYHelpViewModel.Interaction.SendBugReport -> sendBugReport(interaction)
                // The upload starts only after the user confirms, and receives the application
                // context rather than the fragment's.
                BYHelpViewModel.Interaction.SendDatabase -> AlertDialog.Builder(requireContext())
                    .setMessage(R.string.send_database_question)
                    .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.handleDBUpload(requireContext().applicationContext) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
                // The tour starts in the catalogue, which opened the help screen.
                BYHelpViewModel.Interaction.StartTutorial -> requireActivity().finish()
            }
            viewModel.handleInteractionCompleted()
        }
        // Only the two final states show a toast; any other state is ignored.
        viewModel.databaseUploadState.observe(viewLifecycleOwner) { state ->
            if (state == BYHelpViewModel.DatabaseUploadStatus.SUCCESS || state == BYHelpViewModel.DatabaseUploadStatus.FAILURE) {
                Toast.makeText(requireContext(), if (state == BYHelpViewModel.DatabaseUploadStatus.SUCCESS)
                    R.string.send_database_success else R.string.send_database_failure, Toast.LENGTH_LONG).show()
                viewModel.onHandleDatabaseUploadState()
            }
        }
    }

    /** The help document shipped with the app, in a web view. */
    private fun showLocalDocumentation() {
        val binding = DialogWebviewBinding.inflate(layoutInflater)
        // The address comes from the helpUrl string resource.
        binding.dialogWebview.loadUrl(getString(R.string.helpUrl))
        AlertDialog.Builder(requireContext()).setView(binding.root).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens the mail app with a bug report to the support that carries the app's and the device's data. */
    private fun sendBugReport(report: BYHelpViewModel.Interaction.SendBugReport) {
        val info = ByAppInfo(requireContext())
        // The order of arguments must match the placeholders of bug_report_body; a missing user
        // name becomes an empty string.
        val body = getString(R.string.bug_report_body, info.getAppName(), info.versionAndBuild, info.appID,
            info.executingOS, info.deviceName, report.userName ?: "", info.savedServer)
        // ACTION_SENDTO with a mailto URI lets only mail apps handle the intent.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.bug_report_mail)))
            .putExtra(Intent.EXTRA_SUBJECT, report.subject)
            .putExtra(Intent.EXTRA_TEXT, body))
    }
}
