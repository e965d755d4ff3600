/*
 * Holds its own list of changes, replaced as a whole by setChanges, and binds one row per entry. A
 * row click hands its change to the listener registered through setChangeSelectionListener. A
 * single date formatter, made from the constructor's context, serves every row.
 */
package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.results.ToDoChangesResult;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of To Do changes: the title, the date of the change and, for an unread change, a marker and a
 * bold title.
 */
public class ToDoChangesAdapter extends RecyclerView.Adapter<ToDoChangesAdapter.ChangeViewHolder> {
    public interface ChangeSelectionListener {
        void onChangeSelected(ToDoChange change);
    }

    /**
     * Owned by the adapter; setChanges copies the elements in, so later edits to the result's list
     * do not reach it.
     */
    private final List<ToDoChange> changes = new ArrayList<>();
    private final DateFormat dateFormat;
    private ChangeSelectionListener listener;

    public ToDoChangesAdapter(Context context, PatientContext patientContext) {
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    }

    public void setChangeSelectionListener(ChangeSelectionListener listener) {
        this.listener = listener;
    }

    public void setChanges(Context context, ToDoChangesResult result) {
        // A null result or a null change list leaves the adapter empty.
        changes.clear();
        if (result != null && result.getChanges() != null) {
            changes.addAll(result.getChanges());
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChangeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_change_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeViewHolder holder, int position) {
        final ToDoChange change = changes.get(position);
        holder.title.setText(change.getTitle());
        // Typeface, date and marker are set on every bind because holders are recycled; a value
        // left unset would keep a previous row's.
        holder.title.setTypeface(null, change.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // A null date gives empty text.
        holder.date.setText(change.getDate() == null ? "" : dateFormat.format(change.getDate()));
        holder.unread.setVisibility(change.isRead() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so setting it after binding still works; with
            // none set, clicks are ignored.
            if (listener != null) {
                listener.onChangeSelected(change);
            }
        });
    }

    @Override
    public int getItemCount() {
        return changes.size();
    }

    static class ChangeViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final View unread;

        ChangeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.wp_todo_change_title);
            date = itemView.findViewById(R.id.wp_todo_change_date);
            unread = itemView.findViewById(R.id.wp_todo_change_unread);
        }
    }
}
