package com.meltavex.meltavex2.features.catalog.presentation.dialog

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText

/** The catalog's dialogs: a title, a message or an error, and buttons; create() makes the dialog to show. */
open class BaseDialog(activity: Activity) {

    /**
     * Protected so that subclasses can add a view before create(). Every setter changes this one
     * builder, and each create() makes a new dialog from the settings made so far.
     */
    protected val builder = AlertDialog.Builder(activity)

    fun setTitle(title: String) {
        builder.setTitle(title)
    }

    fun setMessage(message: String) {
        builder.setMessage(message)
    }

    /** The message of an error, shown with the alert icon. */
    fun setErrorMessage(message: String) {
        builder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
    }

    /** The positive button; it runs the action, if any, and closes the dialog. */
    fun setPositiveButton(@StringRes text: Int, action: (() -> Unit)? = null) {
        // With no action the button still closes the dialog.
        builder.setPositiveButton(text) { _, _ -> action?.invoke() }
    }

    fun setNegativeButton(@StringRes text: Int) {
        // The null listener means the button only closes the dialog.
        builder.setNegativeButton(text, null)
    }

    fun create(): AlertDialog = builder.create()
}

/**
 * Once shown, the positive button runs onPositive instead of closing the dialog: the caller checks the text and
 * dismisses the dialog itself, or leaves it open. The edit text takes the focus.
 */
fun AlertDialog.setShowListenerForEditText(editText: TextInputEditText, onPositive: () -> Unit) {
    // getButton returns null until the dialog is shown, so the positive click listener can only be
    // replaced here. Replacing it drops the default handler that would close the dialog.
    setOnShowListener {
        editText.requestFocus()
        getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onPositive() }
    }
}
