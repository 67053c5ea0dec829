/*
 * Declares the data binding for activity_privacy_settings: three MaterialButtons, a RecyclerView
 * and a bindable adapter variable. Unlike the view bindings beside it, this class is abstract and
 * extends ViewDataBinding. Its factories go through ViewDataBinding.inflateInternal or the
 * inherited bind to obtain the concrete binding. setAdapter is abstract, and getAdapter returns
 * whatever mAdapter holds.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.privacy.BYPrivacySettingGroupListAdapter;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout {@code activity_privacy_settings.xml}.
 */
public abstract class ActivityPrivacySettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton consentToAllButton;

  @NonNull
  public final MaterialButton consentToSelectionButton;

  @NonNull
  public final MaterialButton denyAllButton;

  @NonNull
  public final RecyclerView listViewPrivacySettings;

  /**
   * This class never assigns this field itself, so any value getAdapter returns comes from an
   * implementation of setAdapter.
   */
  @Bindable
  protected BYPrivacySettingGroupListAdapter mAdapter;

  protected ActivityPrivacySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton consentToAllButton, MaterialButton consentToSelectionButton,
      MaterialButton denyAllButton, RecyclerView listViewPrivacySettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consentToAllButton = consentToAllButton;
    this.consentToSelectionButton = consentToSelectionButton;
    this.denyAllButton = denyAllButton;
    this.listViewPrivacySettings = listViewPrivacySettings;
  }

  public abstract void setAdapter(@Nullable BYPrivacySettingGroupListAdapter adapter);

  @Nullable
  public BYPrivacySettingGroupListAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, the same one every non-deprecated
    // factory here passes.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding typed to this class.
    // attachToRoot is forwarded as given rather than handled by a manual addView.
    return ViewDataBinding.<ActivityPrivacySettingsBinding>inflateInternal(inflater, R.layout.activity_privacy_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPrivacySettingsBinding>inflateInternal(inflater, R.layout.activity_privacy_settings, null, false, component);
  }

  /**
   * Binds an already inflated view by passing the default component to the deprecated overload.
   */
  public static ActivityPrivacySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivacySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the component, the view and this layout id, then
    // casts the result to this class.
    return (ActivityPrivacySettingsBinding)bind(component, view, R.layout.activity_privacy_settings);
  }
}
