/*
 * Exposes a filecard row's views as public final fields and declares two bindable variables: the
 * BYFilecardDataModel and a separate String of text. Both setters are abstract, and the getters
 * return the protected fields that the implementing subclass writes. The row is inflated only
 * without a parent, through inflateInternal with the default binding component.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel;
import com.meltavex.meltavex2.features.catalog.presentation.BYHtmlTextView;

/**
 * Data binding base for fragment_sublesson_filecard_list_item, one filecard row: its text, favourite mark, selection
 * checkbox and menu. The Impl subclass binds the filecard and its text to the views.
 */
public abstract class FragmentSublessonFilecardListItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxFilecard;

  @NonNull
  public final ImageView favouriteIcon;

  /**
   * A BYHtmlTextView rather than a plain TextView, so the bound text goes through its setHtmlText.
   */
  @NonNull
  public final BYHtmlTextView filecardListItemText;

  @NonNull
  public final ImageView itemMenu;

  /**
   * The card and its text are separate variables, so the text can be set or changed apart from the
   * card.
   */
  @Bindable
  protected BYFilecardDataModel mFilecard;

  @Bindable
  protected String mText;

  protected FragmentSublessonFilecardListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxFilecard, ImageView favouriteIcon, BYHtmlTextView filecardListItemText, ImageView itemMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxFilecard = checkboxFilecard;
    this.favouriteIcon = favouriteIcon;
    this.filecardListItemText = filecardListItemText;
    this.itemMenu = itemMenu;
  }

  public abstract void setFilecard(@Nullable BYFilecardDataModel filecard);

  @Nullable
  public BYFilecardDataModel getFilecard() {
    return mFilecard;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static FragmentSublessonFilecardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the caller attaches getRoot() itself.
    return ViewDataBinding.<FragmentSublessonFilecardListItemBinding>inflateInternal(inflater, R.layout.fragment_sublesson_filecard_list_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
