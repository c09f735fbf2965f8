/*
 * Binds note rows, with the description under the title, and opens the read-only note screen for a
 * tapped row. The item's id, title, date, colour and description go along as extras. The
 * constructor keeps the caller's list until animateTo replaces it with a copy.
 */
package com.selnefen.android.passwordsafe.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.ViewAndEditNoteActivity;
import com.selnefen.android.passwordsafe.interfaces.OnItemClickListener;
import com.selnefen.android.passwordsafe.model.NoteItem;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> implements OnItemClickListener {

    private Context mContext;
    private List<NoteItem> noteItems;

    public NoteAdapter(Context context, List<NoteItem> noteItems) {
        mContext = context;
        this.noteItems = noteItems;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        NoteItem item = noteItems.get(position);
        // A null or empty title would throw here, because the badge takes the title's first
        // character.
        holder.tvFirstLetter.setText(item.getTitle().substring(0, 1).toUpperCase());
        holder.tvFirstLetter.setBackgroundColor(item.getColor());
        holder.tvTitle.setText(item.getTitle());
        holder.tvDate.setText(CommonMethods.getViewDate(item.getDate()));
        holder.tvDescription.setText(item.getDescription());
        // Every holder reports clicks to this adapter, which looks the position up in the current
        // list.
        holder.setClickListener(this);
    }

    @Override
    public int getItemCount() {
        return noteItems.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        NoteItem item = noteItems.get(position);
        Intent intent = new Intent(mContext, ViewAndEditNoteActivity.class);
        // The keys must match the getters of ViewAndEditNoteActivity and its "date" lookup.
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("date", item.getDate());
        intent.putExtra("color", item.getColor());
        intent.putExtra("description", item.getDescription());
        mContext.startActivity(intent);
    }

    //show the given (filtered) list
    public void animateTo(List<NoteItem> models) {
        // The copy keeps the caller's later changes out, and every row is rebound without item
        // animations.
        noteItems = new ArrayList<>(models);
        notifyDataSetChanged();
    }
}
