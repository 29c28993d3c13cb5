/*
 * Robolectric tests for the server-driven app lists: the home screen's banner pager and more-apps
 * button, and the exit screen's grid. Each is checked online against the base class's local HTTP
 * server and offline against the answer stored in preferences. The answer helper builds server
 * replies in the JSON shape that ServerListParser reads, so expected preference values can be
 * compared with the exact text that was served.
 */
package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import iscon.dev.republicvideo.januarymovie.independence.splash.activity.ExitActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.MainActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppListsTest extends AppTestBase {

    private static String answer(String... names) {
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            // A comma goes before every entry except the first, decided by whether data is still
            // empty.
            data.append(data.length() == 0 ? "" : ",").append("{'app_name':'").append(name).append("','app_image':'")
                    .append(name).append(".png','app_url':'http://").append(name).append("'}");
        }
        return "{'ac_link':'http://more','privacy_link':'http://privacy','data':[" + data + "]}";
    }

    @Test
    public void bannersOnlineSlideEvery3sWrapAndOpenTheirLink() throws Exception {
        // The key is the exact request path the test server matches, so only the banner request
        // receives this answer.
        answers.put("/app_link/iscon_banner/", answer("a", "b", "c"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The default network is still active, so this broadcast tells the home screen it is
        // online.
        setOnline(true);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Waits until the pager has an adapter and the first banner's image has been requested
        // from the image path.
        waitFor(() -> pager.getAdapter() != null && requested.contains("/dj/images/a.png"));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.circlePageIndicator).getVisibility());
        // The raw answer is stored verbatim under banner_json.
        assertEquals(answer("a", "b", "c"), Globals.getPrefString(main, "banner_json"));
        // Each 3-second step advances one page, and after the third page the pager wraps back to
        // 0.
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, pager.getCurrentItem());
        }
        // After a touch ends on page 0, the pager stays there for the next 3 seconds and reaches
        // page 1 within 2 more. So a touch delays the next slide beyond the usual 3 seconds.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().performClick();
        assertEquals("http://a", next(main).getDataString());
    }

    @Test
    public void bannersOfflineComeFromTheStoredAnswerUnlessItIsEmpty() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // A one-app answer and an answer with an empty data array both leave one page. The empty
        // stored answer does not replace the page already shown.
        for (String stored : new String[]{answer("a"), answer()}) {
            Globals.setPrefString(main, "banner_json", stored);
            setOnline(false);
            // setOnline(false) clears the active network before broadcasting, so the home screen
            // falls back to the stored banner_json.
            assertEquals(1, pager.getAdapter().getCount());
        }
    }

    @Test
    public void exitGridOnlineShowsEachAppAndOpensItsLink() throws Exception {
        // Only the exit request path receives this answer.
        answers.put("/app_link/iscon_exit/", answer("a"));
        // isRate is set before the exit screen is created, as both exit tests do. The base class
        // resets it to false for every test.
        Globals.isRate = true;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        setOnline(true);
        GridView grid = exit.findViewById(R.id.rvAppList);
        // Waits for the grid's adapter and for the request of the first app's image.
        waitFor(() -> grid.getAdapter() != null && requested.contains("/dj/images/a.png"));
        assertEquals(1, grid.getAdapter().getCount());
        // Binds a fresh cell with no recycled view, as the grid itself would.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("a", ((TextView) cell.findViewById(R.id.txtAppName)).getText());
        // The cell's own listener opens the app's link.
        cell.performClick();
        assertEquals("http://a", next(exit).getDataString());
    }

    @Test
    public void exitGridOfflineComesFromTheStoredAnswerWithItsLinksUnlessDataIsMissing() {
        Globals.isRate = true;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Stores an exit answer first, so the offline broadcast makes the screen read it instead
        // of the network.
        Globals.setPrefString(exit, "exit_json", answer("a"));
        setOnline(false);
        GridView grid = exit.findViewById(R.id.rvAppList);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(1, adapter.getCount());
        // Reading the stored answer also applies its privacy_link to Globals.
        assertEquals("http://privacy", Globals.privacyPolicy);
        // A stored answer with an empty ac_link and no data array changes nothing. The grid keeps
        // its adapter, and the account link stays as the earlier stored answer set it.
        Globals.setPrefString(exit, "exit_json", "{'ac_link':''}");
        setOnline(false);
        assertSame(adapter, grid.getAdapter());
        assertEquals("http://more", Globals.accountLink);
    }

    @Test
    public void moreAppsOpensTheServersLinkOnlineAndWarnsOffline() throws Exception {
        answers.put("/app_link/iscon_banner/", answer("a"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        setOnline(true);
        // accountLink starts as the base class's "store" and changes only once the server's
        // ac_link has been applied.
        waitFor(() -> Globals.accountLink.equals("http://more"));
        main.findViewById(R.id.ll_more).performClick();
        assertEquals("http://more", next(main).getDataString());
        // Offline, the same button shows a toast instead of starting anything.
        setOnline(false);
        main.findViewById(R.id.ll_more).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestLeavesAnEmptyListAndStoresNothing() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The server sends a 404 for the empty answer, and "not json" fails to parse. Both must
        // clear the banner list and store nothing.
        for (String answer : new String[]{"", "not json"}) {
            answers.put("/app_link/iscon_banner/", answer);
            // Seeds a stale entry so the wait below proves the failed request cleared the list.
            Globals.bannerAppList.add(new AppList("a", "", "http://a"));
            setOnline(true);
            waitFor(() -> Globals.bannerAppList.isEmpty());
            // An unset key reads as "", so this shows nothing was stored under banner_json.
            assertEquals("", Globals.getPrefString(main, "banner_json"));
        }
    }
}
