/*
 * Lists saved accounts in a RecyclerView, loads them off the UI thread through a loader, and
 * filters them by title from a toolbar search view. onCreate stores the context and loader
 * manager. onCreateView builds the list over the static accountItemList. onActivityCreated starts
 * loader id 1, and each result replaces that static list and the adapter. onResume restarts the
 * loader only when the static isAccountSaved flag, set by AddAccountFragment after a save, is
 * true. The host activity must implement OnFragmentInteractionListener, which is checked in
 * onAttach and used to set the title.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import com.selnefen.android.passwordsafe.AddAccountActivity;
import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.adapters.AccountAdapter;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.selnefen.android.passwordsafe.model.AccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show the saved Accounts data.
 */
public class AccountsFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<AccountItem>>,
		SearchView.OnQueryTextListener {
	/**
	 * Shared with AddAccountFragment, which sets it true after a save and false whenever it
	 * resumes; onResume here reads it to decide whether to reload.
	 */
	public static boolean isAccountSaved = false;

	/**
	 * Being a static nested class, it holds no reference to the fragment, and it keeps only the
	 * application context, which outlives the activity.
	 */
	private static class AccountsAsyncTaskLoader extends
			AsyncTaskLoader<List<AccountItem>> {
		/**
		 * Last delivered result, cached so a later start can hand it back without querying again;
		 * onReset clears it.
		 */
		private List<AccountItem> accountItems;
		Context context;

		public AccountsAsyncTaskLoader(Context mContext) {
			super(mContext);
			context = mContext.getApplicationContext();

		}

		@Override
		public List<AccountItem> loadInBackground() {
			// Runs on a worker thread and reads all rows through the DatabaseHelper singleton.
			DatabaseHelper databaseHelper = DatabaseHelper
					.getInstance(context);
			List<AccountItem> accountItems = databaseHelper.getAccounts();
			Log.d("LOAD Background", " " + accountItems.size());
			return accountItems;
		}

		/* Runs on the UI thread */
		@Override
		public void deliverResult(List<AccountItem> data) {
			if (isReset()) {
				/*
				 * The Loader has been reset; ignore the result.
				 */
				return;
			}
			accountItems = data;
			super.deliverResult(data);
		}

		/**
		 * Starts an asynchronous load of the accounts list data. When the result
		 * is ready the callbacks will be called on the UI thread. If a previous
		 * load has been completed and is still valid the result may be passed to
		 * the callbacks immediately.
		 * <p/>
		 * Must be called from the UI thread
		 */
		@Override
		protected void onStartLoading() {
			// On the first start the cache is null, so nothing is delivered and a load is forced.
			// On a later start with a cached list and no content change, the cached list is
			// delivered and no query runs.
			if (accountItems != null) {
				deliverResult(accountItems);
			}
			if (takeContentChanged() || accountItems == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}

		@Override
		protected void onReset() {
			super.onReset();

			// Ensure the loader is stopped
			onStopLoading();

			accountItems = null;
		}

	}
    /**
     * Static, so it is shared across instances and starts empty, giving the adapter built in
     * onCreateView something to show before the first load ends; each load result replaces it
     * wholesale.
     */
    public static List<AccountItem> accountItemList = new ArrayList<AccountItem>();
	private OnFragmentInteractionListener mListener;
	private AccountAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private LoaderManager loaderManager;
	private TextView tvNoAccount;
	private Context mContext;

	/**
	 * Returns a new instance of this fragment.
	 */
	public static AccountsFragment newInstance() {

		return new AccountsFragment();
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public AccountsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Fetched once and reused by onActivityCreated and onResume.
		loaderManager = getLoaderManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_accounts, container,
				false);
		// mListener is assigned in onAttach, which runs before onCreateView.
		mListener.setNavigationTitle("Accounts");
		tvNoAccount = (TextView) rootView.findViewById(R.id.tvNoAccount);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
		mRecyclerView.setHasFixedSize(true);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
				DividerItemDecoration.VERTICAL));

		FloatingActionButton fabNewAccount = (FloatingActionButton) rootView
				.findViewById(R.id.fabNewAccount);
		fabNewAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AddAccountActivity.class);

				startActivity(intent);
			}
		});

		// Wraps whatever the static list holds at this moment; onLoadFinished later swaps in a new
		// adapter over the fresh data.
		mAdapter = new AccountAdapter(getActivity(), accountItemList);

		mRecyclerView.setAdapter(mAdapter);

		return rootView;
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the search view never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("Search Account");
        searchView.setOnQueryTextListener(this);

    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;

		} catch (ClassCastException e) {
			// Fails fast with a clear message when the host activity does not implement the
			// listener.
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// restartLoader discards the old loader and its cached list, so the newly saved account is
		// read from the database; initLoader alone would redeliver the cache.
		if(isAccountSaved)
		loaderManager.restartLoader(1, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Creates loader 1 through onCreateLoader, or reconnects to an existing one, which then
		// delivers its cached result.
		loaderManager.initLoader(1, null, this);
	}

	@Override
	public Loader<List<AccountItem>> onCreateLoader(int id, Bundle args) {
		Log.d("Loader Created", " 1");
		return new AccountsAsyncTaskLoader(mContext);
	}

	@Override
	public void onLoadFinished(Loader<List<AccountItem>> loader,
			List<AccountItem> data) {
		accountItemList = data;
		// An empty result shows the no-account text and a non-empty one hides it; the adapter is
		// rebuilt rather than updated.
		if (accountItemList.size() == 0) {
			tvNoAccount.setVisibility(View.VISIBLE);
		} else
			tvNoAccount.setVisibility(View.GONE);
		mAdapter = new AccountAdapter(getActivity(), accountItemList);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onLoaderReset(Loader<List<AccountItem>> loader) {
		Log.d("Loader Created", " " + 3);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves the submit to the search view's default handling, since filtering
		// already happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Filters from the full last-loaded list each time, so deleting characters widens the
		// result again. Both sides are lowercased, so the query "Ma" matches the titles "Gmail"
		// and "mail".
		final List<AccountItem> filteredModelList = filter(accountItemList, query);
		mAdapter.animateTo(filteredModelList);
		// Jumps to the top so the first match is visible after the list changes.
		mRecyclerView.scrollToPosition(0);
		return true;
	}

	private List<AccountItem> filter(List<AccountItem> models, String query) {
		query = query.toLowerCase();

		final List<AccountItem> filteredModelList = new ArrayList<>();
		for (AccountItem model : models) {
			final String text = model.getTitle().toLowerCase();
			if (text.contains(query)) {
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}
}
