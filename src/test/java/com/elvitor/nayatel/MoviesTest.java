/*
 * Drives the movie screens under Robolectric against the backend server started once for the
 * class. HomeScreen and URLExtractor each load a three-movie list in the background, and each row
 * maps the key "Movies" to a title, a newline and a URL. A row click is expected to start a view
 * intent. Replies that fail or aren't JSON must leave the shown rows in place and raise an error
 * toast. Videoview must start only once prepared, and after a recreate it must keep its position,
 * paused. The static reply fields HomeScreen.responseJson and URLExtractor.jsonResponse are set
 * directly, so that state carries across activities and tests.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    static final String MARTIAN = "http://stream3.isp-host.example/movies1/The.Martian-HD.mp4";
    static final String REGISTER = "http://livecaster.example/appServices/register.php";

    /**
     * Runs once before any test of the class, so every activity's first fetch finds the server up.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /**
     * Gives the activity an explicit intent naming its own class, so onCreate never sees a null
     * intent. It runs setup, which takes the activity through create, start and resume. The
     * controller is returned so a test can recreate the activity later.
     */
    static <T extends android.app.Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
    }

    /**
     * The adapter item is cast to a Map, and the text under "Movies" is returned, or null if the
     * key is absent. For example, row 1 of the home list is "Big Buck Bunny", a newline, then its
     * URL.
     */
    static String row(ListAdapter adapter, int i) {
        return (String) ((Map) adapter.getItem(i)).get("Movies");
    }

    @Test
    public void homeScreenListsMoviesAndRowOpensItsVideo() throws Exception {
        HomeScreen screen = open(HomeScreen.class).get();
        // The list fills asynchronously, so the test waits until the adapter holds three rows
        // instead of asserting straight after setup.
        HomeTest.idleUntil(() -> screen.getListAdapter().getCount() == 3);
        assertEquals("Big Buck Bunny\nhttp://stream3.isp-host.example/movies1/Big.Buck.Bunny-HD.mp4", row(screen.getListAdapter(), 1));
        // The clicked view is passed as null, so the click listener has to work from the position
        // alone.
        screen.getListView().performItemClick(null, 0, 0);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(MARTIAN, video.getDataString());
        // Every movie of the reply makes a row; the request body reaches the server.
        screen.movieItems.clear();
        // The reply has three "A" movies from repeat(3) plus one "D", so four in all. movieItems
        // was cleared just before, so the three rows already loaded don't count towards the size
        // of 4.
        HomeScreen.responseJson = "{\"Movies\":[" + "{\"title\":\"A\",\"url\":\"u\"},".repeat(3) + "{\"title\":\"D\",\"url\":\"u\"}]}";
        assertEquals(4, screen.buildMovieList().size());
        assertEquals("{\"responce\":\"success\"}", screen.postForResponse(REGISTER, "phone=03110000001"));
    }

    @Test
    public void urlExtractorListsMoviesAndRowOpensPlaylist() throws Exception {
        URLExtractor extractor = open(URLExtractor.class).get();
        // URLExtractor sets its adapter only after the reply is parsed, so the wait is on a
        // non-null adapter rather than on a row count.
        HomeTest.idleUntil(() -> extractor.listView.getAdapter() != null);
        assertEquals(3, extractor.listView.getAdapter().getCount());
        assertEquals("Sintel\nhttp://stream3.isp-host.example/movies2/Sintel-HD.mp4", row(extractor.listView.getAdapter(), 2));
        // The started intent carries a playlist address rather than the clicked row's movie URL.
        extractor.listView.performItemClick(null, 2, 2);
        assertEquals("http://stream1.video-host.example:1935/03000000000/livestream/playlist.m3u8",
                shadowOf(extractor).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyOrBrokenReplyLeavesTheList() throws Exception {
        URLExtractor extractor = open(URLExtractor.class).get();
        HomeTest.idleUntil(() -> extractor.listView.getAdapter() != null);
        ListAdapter shown = extractor.listView.getAdapter();
        // No such service: an empty reply keeps the adapter.
        new UrlExtractTask(extractor).execute("http://streamapp.example/none.php", null).get(10, TimeUnit.SECONDS);
        // get() returns once the background work ends, but onPostExecute is posted to the main
        // looper, so the looper is idled before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity: no new adapter was installed, which is stronger than an
        // equal row count.
        assertSame(shown, extractor.listView.getAdapter());
        // A reply that is not JSON: an error toast, the rows so far stay.
        URLExtractor.jsonResponse = "Not Found";
        // onPostExecute is called directly on the test thread, without a fetch. The static field
        // and the argument hold the same text, so the outcome is the same whichever one gets
        // parsed.
        new UrlExtractTask(extractor).onPostExecute("Not Found");
        // The toast joins "Error" straight to the exception class name, and the prefix match
        // ignores the message that follows.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Errororg.json.JSONException"));
        assertEquals(3, extractor.listView.getAdapter().getCount());
        // An error reply without movies: the same toast.
        URLExtractor.jsonResponse = "{\"error\":\"busy\"}";
        new UrlExtractTask(extractor).onPostExecute(URLExtractor.jsonResponse);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Errororg.json.JSONException"));
        assertEquals(3, extractor.listView.getAdapter().getCount());

        // HomeScreen: an empty reply shows the parse error; the rows so far stay.
        HomeScreen screen = open(HomeScreen.class).get();
        HomeTest.idleUntil(() -> screen.getListAdapter().getCount() == 3);
        new MovieListTask(screen).execute("http://livecaster.example/none.php", null).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // HomeScreen's toast uses a different prefix ("Error", two spaces, a colon) from
        // URLExtractor's, so each screen's prefix is checked separately.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error  :org.json.JSONException"));
        assertEquals(3, screen.getListAdapter().getCount());
    }

    @Test
    public void videoviewPlaysWhenPreparedAndStaysPausedAfterRestart() {
        ActivityController<Videoview> controller = open(Videoview.class);
        Videoview view = controller.get();
        assertTrue(view.loadingDialog.isShowing());
        ShadowVideoView video = shadowOf(view.videoView);
        assertEquals(MARTIAN, video.getVideoURIString());
        // Robolectric doesn't prepare media on its own, so the test fires the prepared listener by
        // hand with a null player, and the listener must not use that argument.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(view.loadingDialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The seek position is in milliseconds. recreate builds a new activity and VideoView, and
        // the new view is expected to sit at 42000 ms and stay paused once prepared.
        view.videoView.seekTo(42000);
        view = controller.recreate().get();
        video = shadowOf(view.videoView);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(42000, view.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }
}
