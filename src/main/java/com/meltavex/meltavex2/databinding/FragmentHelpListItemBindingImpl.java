/*
 * Binds one help row: the root LinearLayout gets fixed click and long-click callbacks, and the
 * title shows the entry's title. Changes are tracked as bits in mDirtyFlags: setEntry and
 * invalidateAll set bits and request a rebind, and executeBindings copies and clears the bits
 * under the lock, then writes only the views whose masks match. The callbacks read the current
 * listener and entry fields when the row is tapped, so the listeners are not part of the bind
 * pass.
 */
package com.meltavex.meltavex2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.BR;
import com.meltavex.meltavex2.ui.help.BYHelpClickListener;
import com.meltavex.meltavex2.ui.help.BYHelpLongClickListener;
import com.meltavex.meltavex2.ui.help.BYHelpViewModel;

/**
 * Binds one help row: android:text="@{entry.title}" on the title,
 * android:onClick="@{() -> clickListener.onClick(entry)}" and
 * android:onLongClick="@{() -> longClickListener.onLongClick(entry)}" on the row.
 */
public class FragmentHelpListItemBindingImpl extends FragmentHelpListItemBinding  {

    /**
     * Both null: the row has no included layouts and no id-only views, so mapBindings collects
     * just the two views with bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentHelpListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots: slot 0 is the LinearLayout root and slot 1 the title
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentHelpListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, so onFieldChange never has work to do.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        // setRootTag stores this binding on the root view after the per-view tags are cleared.
        setRootTag(root);
        // listeners
        mCallback1 = callbackArg_0 -> _internalCallbackOnClick(1, callbackArg_0);
        mCallback2 = callbackArg_0 -> _internalCallbackOnLongClick(2, callbackArg_0);
        // Ensures the first executeBindings installs the callbacks and sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches both the 0x8 test for the callbacks and the 0xa mask for the title,
                // so a full pass rewrites everything.
                mDirtyFlags = 0x8L;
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
        // Returns false for an unknown id; a value of the wrong type for a known id throws
        // ClassCastException.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((BYHelpClickListener) variable);
        }
        else if (BR.entry == variableId) {
            setEntry((BYHelpViewModel.Item) variable);
        }
        else if (BR.longClickListener == variableId) {
            setLongClickListener((BYHelpLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener without setting a flag or requesting a rebind; the click callback reads
     * the field on each tap, so a new listener applies from the next tap.
     */
    public void setClickListener(@Nullable BYHelpClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    public void setEntry(@Nullable BYHelpViewModel.Item Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            // 0x2 selects only the title: 0x2 & 0xa is nonzero while 0x2 & 0x8 is zero, so the
            // callbacks are not reinstalled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.entry);
        super.requestRebind();
    }
    public void setLongClickListener(@Nullable BYHelpLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter running during this pass
        // marks a fresh rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entryTitle = null;
        BYHelpViewModel.Item entry = mEntry;

        if ((dirtyFlags & 0xaL) != 0) {



                // A null entry leaves entryTitle null, so setText(null) empties the title.
                if (entry != null) {
                    // read entry.title
                    entryTitle = entry.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView0.setOnLongClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.title.setText(entryTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        BYHelpClickListener clickListener = mClickListener;
        // entry
        BYHelpViewModel.Item entry = mEntry;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // A null click listener makes the tap do nothing; the entry passed on may itself be null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



            clickListener.onClick(entry);
        }
    }
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // longClickListener
        BYHelpLongClickListener longClickListener = mLongClickListener;
        // entry
        BYHelpViewModel.Item entry = mEntry;
        // longClickListener != null
        boolean longClickListenerJavaLangObjectNull = false;
        // Stays false when no listener is set, so the long press is reported as not consumed.
        boolean longClickListenerOnLongClickEntry = false;



        longClickListenerJavaLangObjectNull = (longClickListener) != (null);
        if (longClickListenerJavaLangObjectNull) {



            longClickListenerOnLongClickEntry = longClickListener.onLongClick(entry);
        }
        return longClickListenerOnLongClickEntry;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): entry
        flag 2 (0x4L): longClickListener
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
