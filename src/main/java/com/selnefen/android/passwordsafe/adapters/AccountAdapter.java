/*
 * Binds account rows to a RecyclerView and opens the detail screen for a tapped row, passing every
 * field of the item as intent extras. The constructor keeps the caller's list by reference until
 * animateTo swaps in a private copy.
 */
package com.selnefen.android.passwordsafe.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.ViewAndEditAccountActivity;
import com.selnefen.android.passwordsafe.interfaces.OnItemClickListener;
import com.selnefen.android.passwordsafe.model.AccountItem;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<NoteViewHolder> implements OnItemClickListener {

    private Context mContext;
    private List<AccountItem> accountItems;

    public AccountAdapter(Context context, List<AccountItem> accountItems) {
        mContext = context;
        this.accountItems = accountItems;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        AccountItem item = accountItems.get(position);
        // The badge is the title's first character, upper-cased. A null or empty title would throw
        // here, so every listed account needs a title.
        holder.tvFirstLetter.setText(item.getTitle().substring(0, 1).toUpperCase());
        holder.tvFirstLetter.setBackgroundColor(item.getColor());
        holder.tvTitle.setText(item.getTitle());
        // The stored date text is shown in its readable form, or as it is if it does not parse.
        holder.tvDate.setText(CommonMethods.getViewDate(item.getDate()));
        // Each holder reports clicks to this adapter, so onItemClick gets the position and reads
        // the item from the current list.
        holder.setClickListener(this);
    }

    @Override
    public int getItemCount() {
        return accountItems.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        AccountItem item = accountItems.get(position);
        Intent intent = new Intent(mContext, ViewAndEditAccountActivity.class);
        // Each key must match a getter in ViewAndEditAccountActivity.
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("date", item.getDate());
        intent.putExtra("color", item.getColor());
        intent.putExtra("category", item.getCategory());
        intent.putExtra("account", item.getAccount());
        intent.putExtra("user_name", item.getUserName());
        intent.putExtra("password", item.getPassword());
        intent.putExtra("website", item.getWebsite());
        intent.putExtra("description", item.getDescription());
        mContext.startActivity(intent);
    }

    //show the given (filtered) list
    public void animateTo(List<AccountItem> models) {
        // The copy keeps later changes to the caller's list out of the adapter.
        // notifyDataSetChanged rebinds every row without item animations.
        accountItems = new ArrayList<>(models);
        notifyDataSetChanged();
    }
}
