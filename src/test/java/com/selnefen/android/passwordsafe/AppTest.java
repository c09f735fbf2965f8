package com.selnefen.android.passwordsafe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selnefen.android.passwordsafe.adapters.NoteViewHolder;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as a user would: from the launcher, with the loaders' background work run on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Async tasks are queued here and run only when idle() calls runAll, so each test decides when
     * the loaders' background work happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    protected ActivityController<MainActivity> main;

    @Before
    public void freshApp() throws Exception {
        // the helper is a singleton: drop the one bound to the previous test's application
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        // mInstance is reached by reflection, so renaming that field in DatabaseHelper breaks
        // every test at setup.
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).close();
        }
        instance.set(null, null);
        // Set before each test, so tasks queued by one test never run in the next.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    protected static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The main looper runs first so that pending tasks get submitted, then the background work,
     * then the main looper again to deliver the results posted back.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the launcher and opens MainActivity. */
    protected MainActivity openMain() {
        db().saveLoginPass("1234");
        LoginActivity login = launch();
        type(login, R.id.etPassword, "1234");
        click(login, R.id.btLogin);
        // Built from the intent LoginActivity started; if the login was refused there is no such
        // intent and this fails.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        idle();
        return main.get();
    }

    /** Shows the main screen again after another screen closed. */
    protected void backToMain() {
        // Pausing then resuming reruns onResume, which is how the list picks up rows another
        // screen saved.
        main.pause().resume();
        idle();
    }

    /** Opens the activity that the given one started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Throws if the given activity started nothing since the last call, because the intent is
        // then null.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of the list on the main screen and opens the screen it starts. */
    protected <T extends Activity> T openItem(int position) throws Exception {
        // Only laid-out positions have a holder; a position beyond what fits on 480 by 800 gives
        // null here.
        laidOutList().findViewHolderForAdapterPosition(position).itemView.performClick();
        return this.<T>next(main.get()).get();
    }

    /** The list on the main screen, laid out on a 480 by 800 screen. */
    protected RecyclerView laidOutList() {
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Types into the search box of the action bar. */
    protected static void search(Activity activity, String query) {
        Toolbar bar = (Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /** The titles that the list on screen shows. */
    protected static List<String> titles(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position is bound into a fresh holder of view type 0, so titles off screen are
            // read as well.
            NoteViewHolder holder = (NoteViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(holder.tvTitle.getText().toString());
        }
        return titles;
    }
}
