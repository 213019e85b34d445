/*
 * Binds a list of schedule entries to RecyclerView rows, one row per element. Each row shows the
 * event name and any host, session and note lines that are not blank. It also shows either the
 * formatted start time or the duration, plus a circle filled with the item's background color. The
 * four row buttons pass the bound item to the listener. The adapter keeps the caller's list by
 * reference, so after the list changes the caller must call a notify method before the rows
 * update.
 */
package com.example.scheduletimer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    private final List<ScheduleItem> scheduleList;
    private final OnScheduleActionListener actionListener;
    /**
     * The h pattern gives hours 1 to 12 with no leading zero, so 21:05 shows as 9:05 with the
     * locale's PM marker.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * One callback per row button. Each one receives the item that was bound to that row.
     */
    public interface OnScheduleActionListener {
        void onStartTimer(ScheduleItem item);
        void onShareWeb(ScheduleItem item);
        void onEditSchedule(ScheduleItem item);
        void onDeleteSchedule(ScheduleItem item);
    }

    /**
     * Neither argument is checked for null. The list is read live by getItemCount and
     * onBindViewHolder.
     */
    public ScheduleAdapter(List<ScheduleItem> scheduleList, OnScheduleActionListener actionListener) {
        this.scheduleList = scheduleList;
        this.actionListener = actionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleItem item = scheduleList.get(position);

        // Holders are reused across positions, so each optional line below sets its visibility in
        // both branches. Otherwise a hidden or shown line would carry over from the previous row.
        // Null or whitespace-only values hide the line.
        holder.tvEventName.setText(item.getEventName());

        // Bind Host Name
        if (item.getHostName() != null && !item.getHostName().trim().isEmpty()) {
            holder.tvHostName.setVisibility(View.VISIBLE);
            holder.tvHostName.setText("Host: " + item.getHostName());
        } else {
            holder.tvHostName.setVisibility(View.GONE);
        }

        // Bind Session Duration
        if (item.getSessionDuration() != null && !item.getSessionDuration().trim().isEmpty()) {
            holder.tvSessionDuration.setVisibility(View.VISIBLE);
            holder.tvSessionDuration.setText("Session: " + item.getSessionDuration());
        } else {
            holder.tvSessionDuration.setVisibility(View.GONE);
        }

        // Bind Note
        if (item.getEventNote() != null && !item.getEventNote().trim().isEmpty()) {
            holder.tvEventNote.setVisibility(View.VISIBLE);
            holder.tvEventNote.setText("Note: " + item.getEventNote());
        } else {
            holder.tvEventNote.setVisibility(View.GONE);
        }

        // Only scheduled items show a start time. Every other timer type shows its duration in
        // minutes.
        if (item.getTimerType() == ScheduleItem.TYPE_SCHEDULED) {
            String targetTimeStr = timeFormat.format(new Date(item.getTargetTimeMillis()));
            holder.tvScheduleInfo.setText("Start Time: " + targetTimeStr);
        } else {
            holder.tvScheduleInfo.setText("Duration: " + item.getDurationMinutes() + " mins");
        }

        // A new drawable is made on each bind, so rows never share one mutable background. It has
        // a 3px white outline.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(item.getBackgroundColor());
        drawable.setStroke(3, Color.WHITE);
        holder.viewColorPreview.setBackground(drawable);

        // Each lambda captures the item from this bind. Rebinding replaces the listeners, so a
        // click always reaches the item the row currently shows. With no listener the click does
        // nothing.
        holder.btnStartTimer.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onStartTimer(item);
        });

        holder.btnShareWeb.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onShareWeb(item);
        });

        holder.btnEdit.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onEditSchedule(item);
        });

        holder.btnDelete.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onDeleteSchedule(item);
        });
    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
    }

    /**
     * The view lookups are done once, when the holder is created, and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEventName, tvHostName, tvSessionDuration, tvEventNote, tvScheduleInfo;
        View viewColorPreview;
        MaterialButton btnStartTimer, btnShareWeb, btnEdit, btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEventName = itemView.findViewById(R.id.tvEventName);
            tvHostName = itemView.findViewById(R.id.tvHostName);
            tvSessionDuration = itemView.findViewById(R.id.tvSessionDuration);
            tvEventNote = itemView.findViewById(R.id.tvEventNote);
            tvScheduleInfo = itemView.findViewById(R.id.tvScheduleInfo);
            viewColorPreview = itemView.findViewById(R.id.viewColorPreview);
            btnStartTimer = itemView.findViewById(R.id.btnStartTimer);
            btnShareWeb = itemView.findViewById(R.id.btnShareWeb);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
