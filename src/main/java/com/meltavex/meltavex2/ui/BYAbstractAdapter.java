package com.meltavex.meltavex2.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type. A tap on an item's view goes to the click listener;
 * subclasses create their holders and bind each item.
 */
public abstract class BYAbstractAdapter<T, VH extends BYAbstractAdapter.BasicViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Receives the item bound to the row when the row was last bound, not its current position.
     */
    public interface AdapterClickListener<T> {
        void onItemClicked(T data);
    }

    /** Binds the holder's annotated views through its ButterKnife binding, where it has one. */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public BasicViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private final AdapterClickListener<T> mClickListener;

    /**
     * Starts empty, so getItemCount is 0 before the first setData.
     */
    private List<T> mData = new ArrayList<>();

    public BYAbstractAdapter(AdapterClickListener<T> listener) {
        mClickListener = listener;
    }

    /**
     * The list is kept as given, not copied, and must not be null, since getItemCount reads its
     * size. Every row is redrawn.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = mData.get(position);
        // Set again on every bind because holders are reused for other positions. The lambda
        // captures this item, not the position.
        holder.itemView.setOnClickListener(v -> mClickListener.onItemClicked(item));
        onBindViewHolder(holder, item);
    }

    /**
     * Fills the holder from the item. The row's click listener is already set when this runs.
     */
    public abstract void onBindViewHolder(VH holder, T data);

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
