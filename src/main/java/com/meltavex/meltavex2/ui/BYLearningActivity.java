package com.meltavex.meltavex2.ui;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.databinding.ContentviewLearningBinding;
import com.meltavex.meltavex2.logical.learnmethod.BYLearnController;

/**
 * The learning screen; it hosts the learn-session statistics dialog.
 */
public class BYLearningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ContentviewLearningBinding.inflate(getLayoutInflater()).getRoot());
    }

    /** Ends the exam and tells the user that the cards not known will be repeated; OK leaves the screen. */
    public void showRepeatDialogAndEndExam() {
        // The session ends before the dialog is shown, so it is over whether or not OK is ever
        // tapped.
        BYLearnController.getInstance().endLearning();
        // Not cancelable: back and outside taps do nothing, so OK is the only way out, and it
        // always finishes the screen.
        new AlertDialog.Builder(this)
                .setMessage(R.string.repeat)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
