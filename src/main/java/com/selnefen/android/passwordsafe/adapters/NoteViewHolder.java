/*
 * Holds the four text views of one list row, looked up once when the holder is built, and passes a
 * tap anywhere on the row to a listener together with the row's adapter position at the moment of
 * the tap.
 */
package com.selnefen.android.passwordsafe.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.interfaces.OnItemClickListener;

public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvTitle, tvDate, tvFirstLetter, tvDescription;
    private OnItemClickListener clickListener;

    public NoteViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvFirstLetter = (TextView) itemView.findViewById(R.id.tvtFirstLetter);
        tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);

        // The whole row view is the click target, so a tap on any child that does not handle
        // clicks itself lands here.
        itemView.setOnClickListener(this);
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // setClickListener must have been called before the row can be tapped, because the
        // listener is used without a null check.
        clickListener.onItemClick(view, getAdapterPosition());
    }
}
