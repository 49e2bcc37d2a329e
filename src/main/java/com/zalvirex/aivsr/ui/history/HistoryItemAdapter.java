/*
 * Shows a list of subtitle-removal records as rows of history_item_layout in a RecyclerView. Each
 * bind loads the cover image with Glide (center crop, 8dp rounded corners) and fills three text
 * lines with duration and sizes, resolution, and creation time. It then picks one of four row
 * states: expired, in progress, failed or finished. Taps on the top area and on the copy,
 * download, delete and refresh buttons go to one optional OnItemEventListener. The adapter keeps
 * the caller's list itself rather than a copy, so the caller must follow any change to that list
 * with the matching notify call.
 */
package com.zalvirex.aivsr.ui.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.http.bean.AIRemoveSubtitleInfo;
import com.zalvirex.aivsr.util.DimenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.ViewHolder> {
    public OnItemEventListener getListener() {
        return listener;
    }

    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * May be null or replaced at any time; every click handler reads it at tap time and ignores
     * the tap when it is null.
     */
    private OnItemEventListener listener;
    private final Context context;
    /**
     * The caller's list, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private List<AIRemoveSubtitleInfo> items;

    /**
     * Looks up every child view once per inflated row so that later binds of a recycled row skip
     * the findViewById search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View top;
        public TextView tvLine1;
        public TextView tvLine2;
        public TextView tvLine3;
        public TextView btnCopy, btnDownload, btnDelete;
        public View failedView;
        public TextView errTip;
        public TextView errTip2;
        public View doingView;
        public TextView doingMsg;
        public TextView btnRefresh;
        public View bottom;
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_image);
            top = view.findViewById(R.id.top);
            tvLine1 = view.findViewById(R.id.line1);
            tvLine2 = view.findViewById(R.id.line2);
            tvLine3 = view.findViewById(R.id.line3);

            btnCopy = view.findViewById(R.id.btn_copy);
            btnDownload = view.findViewById(R.id.btn_download);
            btnDelete = view.findViewById(R.id.btn_delete);

            failedView = view.findViewById(R.id.failed_view);
            errTip = view.findViewById(R.id.err_tip);
            errTip2 = view.findViewById(R.id.err_tip2);

            doingView = view.findViewById(R.id.doing_view);
            doingMsg = view.findViewById(R.id.doing_msg);
            btnRefresh = view.findViewById(R.id.btn_refresh);
            bottom = view.findViewById(R.id.bottom);
        }
    }

    public HistoryItemAdapter(Context context, List<AIRemoveSubtitleInfo> items) {
        this.items = items;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AIRemoveSubtitleInfo item = items.get(position);
        RequestOptions requestOptions = new RequestOptions().transform(
                new CenterCrop(),
                new RoundedCorners(DimenUtils.dpToPx(context, 8)));
        // Cancels any load still pending from the item this recycled holder showed before, so the
        // old cover cannot land on the new row.
        Glide.with(context).clear(holder.imageView);
        Glide.with(context).load(item.coverUrl).apply(requestOptions).into(holder.imageView);

        // Units are appended as literal text; for example, duration 12, fileSize 3.5 and
        // resultFileSize 3.1 give the label followed by "12S | 3.5M | 3.1M".
        holder.tvLine1.setText(String.format("%s%sS | %sM | %sM",
                context.getString(R.string.timelong), item.duration, item.fileSize, item.resultFileSize));
        holder.tvLine2.setText(String.format("%s%s", context.getString(R.string.resulotion), item.resolution));
        holder.tvLine3.setText(String.format("%s%s", context.getString(R.string.createtime), dateFormat(item.createTime)));

        // Only saved == 1 counts as downloaded; any other value shows the plain download label.
        holder.btnDownload.setText(item.saved == 1 ? "已下载" : "下载");

        // The expiry test runs first, so an expired item shows the expired state whatever its
        // status. A null expiredTime skips it, and the null check also protects the unboxing in
        // dateFormat below.
        if (item.expiredTime != null && item.expiredTime < System.currentTimeMillis()) {
            holder.doingView.setVisibility(View.GONE);
            holder.failedView.setVisibility(View.VISIBLE);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.errTip.setText(R.string.video_out_of_date);
            holder.errTip2.setText(String.format("%s%s", context.getString(R.string.out_of_date), dateFormat(item.expiredTime)));
            // INVISIBLE keeps the buttons' space in the bottom bar, while the failed branch uses
            // GONE and collapses it.
            holder.btnCopy.setVisibility(View.INVISIBLE);
            holder.btnDownload.setVisibility(View.INVISIBLE);
        } else if ("doing".equals(item.status) || "waiting".equals(item.status)) {
            holder.doingView.setVisibility(View.VISIBLE);
            holder.doingMsg.setText(item.emsg);
            holder.btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the tap happens, so it follows any moves made
                        // after binding; it can be NO_POSITION (-1) if the row has already been
                        // removed.
                        listener.onItemRefreshClick(item, holder.getAbsoluteAdapterPosition());
                    }
                }
            });
            holder.bottom.setVisibility(View.GONE);
            holder.failedView.setVisibility(View.GONE);
        } else if ("failed".equals(item.status)) {
            holder.doingView.setVisibility(View.GONE);
            holder.failedView.setVisibility(View.VISIBLE);
            holder.bottom.setVisibility(View.VISIBLE);
            // Clears any tip left from an earlier bind of this recycled holder.
            holder.errTip.setText("");
            holder.errTip2.setText(item.emsg);
            holder.btnCopy.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.GONE);
        } else {
            holder.doingView.setVisibility(View.GONE);
            holder.failedView.setVisibility(View.GONE);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.errTip.setText("");
            holder.errTip2.setText("");
            holder.btnCopy.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.VISIBLE);
        }

        // All listeners are set again on each bind so that they point at this position's item and
        // not the holder's previous one.
        holder.top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        holder.btnCopy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCopyClick(item);
            }
        });
        holder.btnDownload.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadClick(item, holder);
            }
        });
        holder.btnDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(item, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Uses a new formatter on each call, with the device's default time zone and locale; the long
     * parameter forces a boxed Long argument to unbox.
     */
    private String dateFormat(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refresh and delete receive the adapter position so the caller can update that row. Download
     * receives the holder, which lets the caller change that row's views directly.
     */
    public interface OnItemEventListener {
        void onItemClick(AIRemoveSubtitleInfo item);

        void onItemRefreshClick(AIRemoveSubtitleInfo item, int position);

        void onCopyClick(AIRemoveSubtitleInfo item);

        void onDownloadClick(AIRemoveSubtitleInfo item, HistoryItemAdapter.ViewHolder holder);

        void onDeleteClick(AIRemoveSubtitleInfo item, int index);
    }
}
