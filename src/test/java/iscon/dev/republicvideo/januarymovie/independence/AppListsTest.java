package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
    private static final String BANNERS = "{\"ac_link\":\"http://more\",\"data\":[{\"app_name\":\"A\",\"app_image\":\"a.png\",\"app_url\":\"http://a\"},"
            + "{\"app_name\":\"B\",\"app_image\":\"b.png\",\"app_url\":\"http://b\"},{\"app_name\":\"C\",\"app_image\":\"c.png\",\"app_url\":\"http://c\"}]}";
    private static final String ONE = "{\"ac_link\":\"http://more\",\"privacy_link\":\"http://privacy\",\"data\":[{\"app_name\":\"A\",\"app_image\":\"a.png\",\"app_url\":\"http://a\"}]}";

    private static String lastStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void bannersOnlineSlideWrapAndOpenTheirLink() throws Exception {
        answers.put("/app_link/iscon_banner/", BANNERS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        setOnline(true);
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && requested.contains("/dj/images/a.png"));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.circlePageIndicator).getVisibility());
        assertEquals(BANNERS, Globals.getPrefString(main, "banner_json"));
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, pager.getCurrentItem());
        }
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().performClick();
        assertEquals("http://a", lastStarted(main));
    }

    @Test
    public void bannersOfflineComeFromTheStoredAnswer() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Globals.setPrefString(main, "banner_json", ONE);
        setOnline(false);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        Globals.setPrefString(main, "banner_json", "{\"data\":[]}");
        setOnline(false);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void exitGridOnlineShowsEachAppAndOpensItsLink() throws Exception {
        answers.put("/app_link/iscon_exit/", ONE);
        Globals.isRate = true;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        setOnline(true);
        GridView grid = exit.findViewById(R.id.rvAppList);
        waitFor(() -> grid.getAdapter() != null && requested.contains("/dj/images/a.png"));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("A", ((TextView) cell.findViewById(R.id.txtAppName)).getText());
        cell.performClick();
        assertEquals("http://a", lastStarted(exit));
    }

    @Test
    public void exitGridOfflineComesFromTheStoredAnswerWithItsLinks() {
        Globals.isRate = true;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        Globals.setPrefString(exit, "exit_json", ONE);
        setOnline(false);
        GridView grid = exit.findViewById(R.id.rvAppList);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("http://more", Globals.accountLink);
        assertEquals("http://privacy", Globals.privacyPolicy);
        Globals.setPrefString(exit, "exit_json", "{\"ac_link\":\"\"}");
        setOnline(false);
        assertSame(adapter, grid.getAdapter());
        assertEquals("http://more", Globals.accountLink);
    }

    @Test
    public void moreAppsOpensTheServersLinkOnlineAndWarnsOffline() throws Exception {
        answers.put("/app_link/iscon_banner/", BANNERS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        setOnline(true);
        waitFor(() -> Globals.accountLink.equals("http://more"));
        main.findViewById(R.id.ll_more).performClick();
        assertEquals("http://more", lastStarted(main));
        setOnline(false);
        main.findViewById(R.id.ll_more).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestLeavesAnEmptyListAndStoresNothing() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (String answer : new String[]{"", "not json"}) {
            answers.put("/app_link/iscon_banner/", answer);
            Globals.bannerAppList.add(new AppList("A", "", "http://a"));
            setOnline(true);
            waitFor(() -> Globals.bannerAppList.isEmpty());
            assertEquals("", Globals.getPrefString(main, "banner_json"));
        }
    }
}
