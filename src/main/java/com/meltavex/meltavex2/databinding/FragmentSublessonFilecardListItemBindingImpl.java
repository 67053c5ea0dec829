/*
 * Writes a filecard row from two variables: the BYFilecardDataModel drives the checkbox and the
 * favourite icon, and a separate text String drives the HTML text view. Each setter sets its own
 * bit in mDirtyFlags and requests a rebind; executeBindings clears the bits under the lock and
 * rewrites only the views whose mask matches. The card's properties are read only during a bind
 * pass, since no field of the card is observed.
 */
package com.meltavex.meltavex2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.BR;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel;

/**
 * Binds a filecard row: the card's text as HTML, the favourite mark activated for a favourite, and the checkbox checked
 * while the card is selected in the action mode.
 */
public class FragmentSublessonFilecardListItemBindingImpl extends FragmentSublessonFilecardListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 4, the menu, is found by id; slots 1 to 3 are the favourite icon, the text and the
        // checkbox, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemMenu, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSublessonFilecardListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSublessonFilecardListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: a change to isFavourite or isOnActionModeSelected on the same card
        // object shows only after setFilecard or invalidateAll runs again.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.meltavex.meltavex2.features.catalog.presentation.BYHtmlTextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.checkboxFilecard.setTag(null);
        this.favouriteIcon.setTag(null);
        this.filecardListItemText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks, 0x5 and 0x6, so the first pass writes the checkbox, the
                // favourite icon and the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.filecard == variableId) {
            setFilecard((BYFilecardDataModel) variable);
        }
        else if (BR.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilecard(@Nullable BYFilecardDataModel Filecard) {
        this.mFilecard = Filecard;
        synchronized(this) {
            // 0x1 hits only the 0x5 mask: the checkbox and the favourite icon are rewritten, the
            // text is not.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filecard);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // 0x2 hits only the 0x6 mask, so only the HTML text is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BYFilecardDataModel filecard = mFilecard;
        boolean filecardIsFavourite = false;
        boolean filecardIsOnActionModeSelected = false;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null filecard leaves both flags false: the checkbox unchecked and the icon not
                // activated.
                if (filecard != null) {
                    // read filecard.favourite
                    filecardIsFavourite = filecard.isFavourite();
                    // read filecard.onActionModeSelected
                    filecardIsOnActionModeSelected = filecard.isOnActionModeSelected();
                }
                // CompoundButtonBindingAdapter.setChecked skips the call when the checkbox already
                // has that state, so no change listener fires for an unchanged value.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxFilecard, filecardIsOnActionModeSelected);
                this.favouriteIcon.setActivated(filecardIsFavourite);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // mText is read directly and may be null; it is passed on as is.
                this.filecardListItemText.setHtmlText(mText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filecard
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/
}
