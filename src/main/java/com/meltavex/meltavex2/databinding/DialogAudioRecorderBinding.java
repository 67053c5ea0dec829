/*
 * Binds the audio recorder dialog layout to typed fields: a seek bar, a countdown text and five
 * image buttons. inflate creates the view tree and passes its root to bind, which resolves the
 * seven children by id in a fixed order. The binding is built only if every lookup succeeds.
 * Otherwise, the first missing id is reported in a NullPointerException. Fields are final and set
 * once, so a binding holds the views of the single tree it was built from.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class DialogAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar audioSeekbar;

  @NonNull
  public final ImageButton deleteRecording;

  @NonNull
  public final ImageButton playRecordedAudioButton;

  @NonNull
  public final TextView recordCountdown;

  @NonNull
  public final ImageButton recordingButton;

  @NonNull
  public final ImageButton skipSecBack;

  @NonNull
  public final ImageButton skipSecForward;

  private DialogAudioRecorderBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar audioSeekbar, @NonNull ImageButton deleteRecording,
      @NonNull ImageButton playRecordedAudioButton, @NonNull TextView recordCountdown,
      @NonNull ImageButton recordingButton, @NonNull ImageButton skipSecBack,
      @NonNull ImageButton skipSecForward) {
    this.rootView = rootView;
    this.audioSeekbar = audioSeekbar;
    this.deleteRecording = deleteRecording;
    this.playRecordedAudioButton = playRecordedAudioButton;
    this.recordCountdown = recordCountdown;
    this.recordingButton = recordingButton;
    this.skipSecBack = skipSecBack;
    this.skipSecForward = skipSecForward;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout parameters from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the new tree rather than parent, which is what bind needs. Attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.dialog_audio_recorder, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecorderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checks run in this order: seek bar, delete, play, countdown, record, skip back, skip
      // forward. A failure names the earliest absent view.
      id = R.id.audio_seekbar;
      SeekBar audioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekbar == null) {
        break missingId;
      }

      id = R.id.delete_recording;
      ImageButton deleteRecording = ViewBindings.findChildViewById(rootView, id);
      if (deleteRecording == null) {
        break missingId;
      }

      id = R.id.play_recorded_audio_button;
      ImageButton playRecordedAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (playRecordedAudioButton == null) {
        break missingId;
      }

      id = R.id.record_countdown;
      TextView recordCountdown = ViewBindings.findChildViewById(rootView, id);
      if (recordCountdown == null) {
        break missingId;
      }

      // For example, if record_countdown is present but recording_button and skip_sec_back are
      // both absent, the search stops here and the message names recording_button.
      id = R.id.recording_button;
      ImageButton recordingButton = ViewBindings.findChildViewById(rootView, id);
      if (recordingButton == null) {
        break missingId;
      }

      id = R.id.skip_sec_back;
      ImageButton skipSecBack = ViewBindings.findChildViewById(rootView, id);
      if (skipSecBack == null) {
        break missingId;
      }

      id = R.id.skip_sec_forward;
      ImageButton skipSecForward = ViewBindings.findChildViewById(rootView, id);
      if (skipSecForward == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException instead of the missing-view exception when the
      // layout root is not a RelativeLayout.
      return new DialogAudioRecorderBinding((RelativeLayout) rootView, audioSeekbar, deleteRecording,
          playRecordedAudioButton, recordCountdown, recordingButton, skipSecBack, skipSecForward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
