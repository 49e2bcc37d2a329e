/*
 * Feeds a RecyclerView from a list of HelpInfo. onCreateViewHolder inflates one row binding per
 * holder, and onBindViewHolder copies the entry's fields into that row's two text views.
 */
package com.zalvirex.aivsr.ui.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirex.aivsr.databinding.HelpItemBinding;
import com.zalvirex.aivsr.http.bean.HelpInfo;

import java.util.List;

/**
 * One help_item row per entry, title above content. The caller's list is kept by reference.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    /**
     * Held by reference, so edits the caller makes show only after the caller notifies the
     * adapter; the count is read from this list on every getItemCount call.
     */
    private final List<HelpInfo> items;

    public HelpAdapter(List<HelpInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself, while parent still
        // supplies its layout params.
        return new ViewHolder(HelpItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HelpInfo info = items.get(position);
        holder.binding.title.setText(info.title);
        holder.binding.content.setText(info.content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final HelpItemBinding binding;

        ViewHolder(HelpItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
