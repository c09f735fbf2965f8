/*
 * Shows the saved notes in a three-column grid, loads them off the main thread through a loader,
 * and filters them by title as the user types in the toolbar search. onCreate keeps the loader
 * manager, onCreateView builds the grid with an empty adapter, and onActivityCreated starts loader
 * 1, whose result replaces the list and the adapter in onLoadFinished. Search works on the last
 * loaded list, so it has results only after a load has finished. The host activity must implement
 * OnFragmentInteractionListener, which onCreateView uses to set the title.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnefen.android.passwordsafe.AddNoteActivity;
import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.adapters.NoteAdapter;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import com.selnefen.android.passwordsafe.itemdecoation.GridSpacingItemDecoration;
import com.selnefen.android.passwordsafe.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<NoteItem>>, SearchView.OnQueryTextListener {

    /**
     * Made visible only when the last load returned no notes.
     */
    private TextView tvNoNotes;
    /**
     * Full result of the latest load. It starts empty so the first adapter, and a search run
     * before any load, have a list to use.
     */
    private List<NoteItem> noteItemList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NoteAdapter mAdapter;
    private LoaderManager loaderManager;
    /**
     * Public static flag read in onResume; while it is true, every resume reloads the notes from
     * the database.
     */
    public static boolean isNoteSaved = false;
    private Context mContext;
    private OnFragmentInteractionListener mListener;

    public static NotesFragment newInstance() {
        return new NotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Kept for onActivityCreated and onResume, which start and restart the same loader id 1.
        loaderManager = getLoaderManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);
        // mListener is set in onAttach, which runs before this, so the cast there already
        // guarantees it is non-null here.
        mListener.setNavigationTitle("Notes");
        tvNoNotes = (TextView) rootView.findViewById(R.id.tvNoNotes);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Uses the same column count, 3, as the layout manager above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));

        FloatingActionButton fabNewNote = (FloatingActionButton) rootView.findViewById(R.id.fabNewNote);
        fabNewNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                startActivity(intent);
            }
        });
        // Placeholder adapter over the empty list until onLoadFinished swaps in one built from
        // loaded data.
        mAdapter = new NoteAdapter(getActivity(), noteItemList);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked and the search
        // action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search action view owns the query text; this fragment receives each change in
        // onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("Search Note");
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host lacks the callback, rather than later with a null
        // listener in onCreateView.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader discards the cached list and queries again, whereas initLoader alone would
        // redeliver the old result.
        if (isNoteSaved) {
            loaderManager.restartLoader(1, null, this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that onLoadFinished touches already exist. If
        // loader 1 already exists, its last result is redelivered instead of starting a new load.
        loaderManager.initLoader(1, null, this);
    }

    @Override
    public Loader<List<NoteItem>> onCreateLoader(int id, Bundle args) {
        Log.d("Loader Created", " 1");
        return new NotesAsyncTaskLoader(mContext);
    }

    @Override
    public void onLoadFinished(Loader<List<NoteItem>> loader, List<NoteItem> data) {
        // The loaded list becomes the base that later searches filter.
        noteItemList = data;
        if (noteItemList.size() == 0) {
            tvNoNotes.setVisibility(View.VISIBLE);
        } else {
            tvNoNotes.setVisibility(View.GONE);
        }
        // A new adapter is attached instead of updating the old one, which also drops any filter
        // previously applied through animateTo.
        mAdapter = new NoteAdapter(getActivity(), noteItemList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoaderReset(Loader<List<NoteItem>> loader) {
        Log.d("Loader Created", " 3");
    }

    /**
     * Static, so it holds no reference to the fragment. It caches its last result so that a
     * restart can redeliver it without querying again.
     */
    private static class NotesAsyncTaskLoader extends AsyncTaskLoader<List<NoteItem>> {
        Context context;
        private List<NoteItem> noteItems;

        public NotesAsyncTaskLoader(Context mContext) {
            super(mContext);
            // The application context keeps the loader, which can outlive the activity, from
            // holding on to that activity.
            context = mContext.getApplicationContext();
        }

        @Override
        public List<NoteItem> loadInBackground() {
            // Runs on a worker thread; the singleton helper returns the notes from the database.
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            List<NoteItem> noteItems = databaseHelper.getNotes();
            Log.d("LOAD Background", " " + noteItems.size());
            return noteItems;
        }

        @Override
        public void deliverResult(List<NoteItem> data) {
            // After a reset the result is dropped, so a cleared loader never pushes stale data to
            // the fragment.
            if (!isReset()) {
                noteItems = data;
                super.deliverResult(data);
            }
        }

        @Override
        protected void onStartLoading() {
            // A cached list is delivered at once so the grid fills without waiting.
            if (noteItems != null) {
                deliverResult(noteItems);

            }
            // A fresh query runs only if the content was marked changed or nothing is cached yet.
            if (takeContentChanged() || noteItems == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            // Cancels any running load before the cache is cleared.
            onStopLoading();
            noteItems = null;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happened
        // while the user typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the full loaded list rather than the shown one, so deleting characters widens
        // the result again.
        final List<NoteItem> filteredModelList = filter(noteItemList, newText);
        Log.d("Query text Change", " >>>>>>QUREY");
        mAdapter.animateTo(filteredModelList);
        // Jumps back to the first match after the list changes.
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    private List<NoteItem> filter(List<NoteItem> models, String query) {
        // Both the title and the query are lowercased, so matching ignores case: query "Bank"
        // matches the title "my bankcard". An empty query matches every note, because every string
        // contains the empty string.
        query = query.toLowerCase();

        final List<NoteItem> filteredModelList = new ArrayList<>();
        for (NoteItem model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
