/*
 * Declares the bindable state of one help list row: the title TextView and three variables, a
 * click listener, a long-click listener and the BYHelpViewModel.Item both receive. The setters are
 * abstract and implemented by a subclass, while the getters return the protected fields that
 * subclass writes. Each inflate and bind overload funnels into ViewDataBinding with the
 * fragment_help_list_item layout id, using the default binding component unless one is passed in.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.help.BYHelpClickListener;
import com.meltavex.meltavex2.ui.help.BYHelpLongClickListener;
import com.meltavex.meltavex2.ui.help.BYHelpViewModel;

/**
 * A data binding class for the layout {@code fragment_help_list_item.xml}: one help entry, whose
 * title is shown and whose taps go to the click listeners with the entry.
 */
public abstract class FragmentHelpListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Written by the subclass setters and read back through the getters below; null until set.
   */
  @Bindable
  protected BYHelpClickListener mClickListener;

  @Bindable
  protected BYHelpViewModel.Item mEntry;

  @Bindable
  protected BYHelpLongClickListener mLongClickListener;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; title arrives
   * already resolved from the inflated layout.
   */
  protected FragmentHelpListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public abstract void setClickListener(@Nullable BYHelpClickListener clickListener);

  @Nullable
  public BYHelpClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setEntry(@Nullable BYHelpViewModel.Item entry);

  @Nullable
  public BYHelpViewModel.Item getEntry() {
    return mEntry;
  }

  public abstract void setLongClickListener(@Nullable BYHelpLongClickListener longClickListener);

  @Nullable
  public BYHelpLongClickListener getLongClickListener() {
    return mLongClickListener;
  }

  @NonNull
  public static FragmentHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() is null unless the app has registered a default
    // DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot false, root
    // only supplies layout params.
    return ViewDataBinding.<FragmentHelpListItemBinding>inflateInternal(inflater, R.layout.fragment_help_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHelpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpListItemBinding>inflateInternal(inflater, R.layout.fragment_help_list_item, null, false, component);
  }

  /**
   * Looks up the binding for an already inflated view through the default component and the
   * fragment_help_list_item layout id.
   */
  public static FragmentHelpListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHelpListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHelpListItemBinding)bind(component, view, R.layout.fragment_help_list_item);
  }
}
