package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import iscon.dev.republicvideo.januarymovie.independence.Activity.AlbumListActivity;
import iscon.dev.republicvideo.januarymovie.independence.Activity.MycreationActivity;
import iscon.dev.republicvideo.januarymovie.independence.Utility.Utils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoListsTest extends AppTestBase {

    @Test
    public void albumListShowsEachImageFolderWithItsCount() {
        for (String folder : new String[]{"Pictures/", "DCIM/", "DCIM/"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        ListView list = Robolectric.setupActivity(AlbumListActivity.class).findViewById(R.id.lvList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("DCIM (2)", list.getAdapter().getItem(0));
        assertEquals("Pictures (1)", list.getAdapter().getItem(1));
    }

    @Test
    public void myCreationListsVideosAndPlaysTheTappedOne() throws Exception {
        Activity activity = Robolectric.setupActivity(MycreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());

        File videos = new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder);
        assertTrue(videos.mkdirs() && new File(videos, "b.mp4").createNewFile() && new File(videos, "a.mp4").createNewFile());
        activity = Robolectric.setupActivity(MycreationActivity.class);
        ListView list = activity.findViewById(R.id.lvList);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(new File(videos, "a.mp4")), play.getData());
    }
}
