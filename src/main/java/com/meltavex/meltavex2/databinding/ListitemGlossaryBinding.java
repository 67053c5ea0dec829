/*
 * Declares the typed view fields of the listitem_glossary data-binding layout and the static entry
 * points that create an instance for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.listitem_glossary, and both bind overloads end in
 * ViewDataBinding.bind with the same layout ID. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The class is abstract: a subclass fills the four fields
 * through the protected constructor.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.R;

public abstract class ListitemGlossaryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout glossaryListItemLinearLayout;

  @NonNull
  public final ImageView lessonsListitemArrow;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvTerm;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the view
   * arguments are stored unchecked, so the subclass must pass the views of this layout.
   */
  protected ListitemGlossaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout glossaryListItemLinearLayout, ImageView lessonsListitemArrow, TextView tvDefinition,
      TextView tvTerm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glossaryListItemLinearLayout = glossaryListItemLinearLayout;
    this.lessonsListitemArrow = lessonsListitemArrow;
    this.tvDefinition = tvDefinition;
    this.tvTerm = tvTerm;
  }

  @NonNull
  public static ListitemGlossaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemGlossaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemGlossaryBinding>inflateInternal(inflater, R.layout.listitem_glossary, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemGlossaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemGlossaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching, whatever component is given.
    return ViewDataBinding.<ListitemGlossaryBinding>inflateInternal(inflater, R.layout.listitem_glossary, null, false, component);
  }

  public static ListitemGlossaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemGlossaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells ViewDataBinding.bind which binding to build for the view; the result is
    // cast to this type.
    return (ListitemGlossaryBinding)bind(component, view, R.layout.listitem_glossary);
  }
}
