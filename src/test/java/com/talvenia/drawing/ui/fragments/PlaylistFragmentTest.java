/*
 * Hosts PlaylistFragment on its own and drives it against stub servers through a replaced YouTube
 * client. api() builds a Retrofit client with a chosen base URL and callback executor, wraps it in
 * a proxy that edits each query map, and writes it into MyApplication's static retrofitApi. The
 * executor decides when answers reach the fragment. held::add parks them for the test to release.
 * counted posts them to the main looper and counts each one handled, so tests can wait for an
 * exact number of page and detail answers.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.youtube.retrofit.RetrofitApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.talvenia.drawing.ui.fragments.FragmentHost.host;
import static com.talvenia.drawing.ui.fragments.FragmentHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {

    @Before
    public void servers() {
        stubs.Servers.start();
    }

    private static RecyclerView list(PlaylistFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Points the app's YouTube client at baseUrl, its answers handed to callbacks. */
    private static void api(String baseUrl, Executor callbacks) throws Exception {
        // Uses an edit that changes nothing.
        api(baseUrl, callbacks, query -> { });
    }

    /** The same, each query (listRepos and videoDetail take one map) first changed by edit. */
    private static void api(String baseUrl, Executor callbacks, Consumer<Map<String, String>> edit) throws Exception {
        Field api = MyApplication.class.getDeclaredField("retrofitApi");
        api.setAccessible(true);
        // Each call builds a new client, so a later call replaces any earlier one.
        RetrofitApi real = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(callbacks)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitApi.class);
        api.set(null, Proxy.newProxyInstance(RetrofitApi.class.getClassLoader(), new Class<?>[]{RetrofitApi.class}, (proxy, method, args) -> {
            edit.accept((Map<String, String>) args[0]);
            return method.invoke(real, args);
        }));
    }

    /** Hands each answer to the main looper, counting those handled. */
    private static Executor counted(AtomicInteger answers) {
        // The count rises only after r.run() on the main thread, so any count the test reads means
        // the fragment has already handled that many answers.
        return r -> new Handler(Looper.getMainLooper()).post(() -> { r.run(); answers.incrementAndGet(); });
    }

    @Test
    public void listsPublicVideosWithDurationsThenTheNextPageOnScroll() throws Exception {
        // Answers wait until the test lets through those that have come, so the rows of page 2
        // are bound before their durations arrive.
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        AtomicInteger answers = new AtomicInteger();
        api(System.getProperty("youtube.api.url"), held::add);
        BooleanSupplier release = () -> {
            // n is fixed from the queue size at the start, so answers queued while earlier ones
            // run wait for the next poll. Returning true lets release lead an && chain inside
            // until.
            for (int n = held.size(); n > 0; n--, answers.incrementAndGet()) held.poll().run();
            return true;
        };
        PlaylistFragment fragment = host(new PlaylistFragment());
        RecyclerView list = list(fragment);
        // The first page asks for 9 of 12; the private one among them is left out.
        assertTrue(until(() -> release.getAsBoolean() && answers.get() == 9 && text(list.getChildAt(0), R.id.duration).equals("3:05")));
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("How to Draw a Chibi Girl", text(list.getChildAt(0), R.id.title));

        // Binding the last row asks for the next page; its 3 videos take the place of the load row.
        list.scrollToPosition(7);
        // After the scroll, 8 + 3 = 11 rows. A type of 0 at position 10 shows the last row is a
        // video, not a load row.
        assertTrue(until(() -> release.getAsBoolean() && list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 0));
        list.scrollToPosition(10);
        // Waits until the last child on screen is position 10, so the following checks read that
        // row.
        assertTrue(until(() -> list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == 10));
        // Their durations show as they come, without another bind.
        assertTrue(until(() -> release.getAsBoolean() && text(list.getChildAt(list.getChildCount() - 1), R.id.duration).equals("60:05")));
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("How to Draw a Chibi Hero", text(last, R.id.title));

        last.performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chibiHero12", started.getStringExtra("video_id"));
    }

    @Test
    public void offlineLoadsNothingAndAnErrorAnswerAddsNoRows() throws Exception {
        // The YouTube client is pointed at the app's server, which answers playlistItems with 404.
        AtomicInteger answers = new AtomicInteger();
        // Answers are posted through counted, so a count of 1 below means exactly one answer was
        // handled.
        api(System.getProperty("drawing.server.url"), counted(answers));
        NetworkInfo online = Waits.network(null);
        // Built while offline, and it must send nothing, even after the network returns.
        RecyclerView offlineList = list(host(new PlaylistFragment()));

        Waits.network(online);
        RecyclerView list = list(host(new PlaylistFragment()));
        assertTrue(until(() -> answers.get() > 0));
        // The only answer is the online fragment's playlist request, which the server refuses with
        // 404.
        assertEquals(1, answers.get());
        assertEquals(0, offlineList.getAdapter().getItemCount());
        // Neither list gains rows: the offline one sent nothing, and the error answer adds none.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRemovedOrRefusedVideoKeepsItsDurationBlankOnEveryPage() throws Exception {
        AtomicInteger answers = new AtomicInteger();
        List<String> nextPageSizes = new ArrayList<>();
        api(System.getProperty("youtube.api.url"), counted(answers), query -> {
            if ("chibiGirl01".equals(query.get("id"))) query.put("id", "removedVideo");
            if ("chibiCat002".equals(query.get("id"))) query.put("key", "");
            // Only next-page requests carry pageToken, so this records the maxResults of those
            // requests alone.
            if (query.containsKey("pageToken")) nextPageSizes.add(query.get("maxResults"));
        });
        RecyclerView list = list(host(new PlaylistFragment()));
        // Nine answers again: one page answer plus 8 detail answers.
        assertTrue(until(() -> answers.get() == 9));
        // The next page asks for 9 as the first did; each row's duration is asked again.
        list.scrollToPosition(7);
        // 9 + 1 next-page answer + 11 detail answers (8 repeated, 3 new) = 21.
        assertTrue(until(() -> answers.get() == 21));
        assertEquals(Arrays.asList("9"), nextPageSizes);
        list.scrollToPosition(0);
        // Back at the top, rows 0 to 2 are on screen, so their durations can be read from children
        // 0 to 2.
        assertTrue(until(() -> text(list.getChildAt(2), R.id.duration).equals("62:03")));
        assertEquals("", text(list.getChildAt(0), R.id.duration));
        assertEquals("", text(list.getChildAt(1), R.id.duration));
    }

    @Test
    public void leavingBeforeTheFirstPageComesAddsNothing() throws Exception {
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        api(System.getProperty("youtube.api.url"), held::add);
        PlaylistFragment fragment = host(new PlaylistFragment());
        RecyclerView list = list(fragment);
        // Waits until the first answer is parked, then removes the fragment before running it.
        assertTrue(until(() -> !held.isEmpty()));
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        held.poll().run();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageTakesItsLoadRowAwayAndShowsTheError() throws Exception {
        // The next page's request carries a spoilt token, which the server refuses.
        api(System.getProperty("youtube.api.url"), counted(new AtomicInteger()), query -> {
            // Every next-page token is replaced, so the second page request is refused.
            if (query.containsKey("pageToken")) query.put("pageToken", "gone");
        });
        RecyclerView list = list(host(new PlaylistFragment()));
        assertTrue(until(() -> list.getAdapter().getItemCount() == 8));
        list.scrollToPosition(7);
        // String.valueOf turns a missing toast into "null", so startsWith can be called before any
        // toast has appeared.
        assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 400")));
        assertEquals(8, list.getAdapter().getItemCount());
        // Still 8 rows, and position 7 is a video row, so the failed page's load row is gone.
        assertEquals(0, list.getAdapter().getItemViewType(7));
    }
}
