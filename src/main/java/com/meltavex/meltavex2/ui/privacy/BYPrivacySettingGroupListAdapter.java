package com.meltavex.meltavex2.ui.privacy;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of the privacy settings screen, bound to its list by ActivityPrivacySettingsBinding.
 */
public abstract class BYPrivacySettingGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
