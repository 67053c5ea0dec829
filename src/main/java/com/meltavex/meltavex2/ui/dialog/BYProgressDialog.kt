package com.meltavex.meltavex2.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import com.meltavex.meltavex2.databinding.CustomProgressDialogSpinnerBinding

/**
 * A dialog with a spinner and a message, shown while the app waits for the server or a page. The theme 0 is the
 * context's default dialog theme.
 */
class BYProgressDialog(context: Context, message: String, cancelable: Boolean, themeResId: Int) : Dialog(context, themeResId) {

    init {
        // Inflated without a parent. setContentView gives it the dialog's window.
        val binding = CustomProgressDialogSpinnerBinding.inflate(LayoutInflater.from(context))
        binding.syncTitle.text = message
        setContentView(binding.root)
        // With false, back and outside taps leave it open until code dismisses it.
        setCancelable(cancelable)
    }
}
