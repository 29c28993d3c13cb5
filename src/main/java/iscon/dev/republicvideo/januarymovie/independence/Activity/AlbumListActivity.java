/*
 * Asks the shared image store for the folder name of every image, counts the images in each
 * folder, and shows one "name (count)" row per folder. Rows follow the query's sort order. An
 * empty-state view appears when no images are found.
 */
package iscon.dev.republicvideo.januarymovie.independence.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import iscon.dev.republicvideo.januarymovie.independence.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the device's photo albums, each folder that holds images, with its image count.
 */
public class AlbumListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String bucket = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        Map<String, Integer> albums = new LinkedHashMap<>();
        // Sorting by the folder column puts equal names next to each other. Because a
        // LinkedHashMap keeps insertion order, the rows come out alphabetical, so DCIM is listed
        // before Pictures.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{bucket}, null, null, bucket);
        // A null cursor is skipped, which leaves the map empty and lets the empty view show.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                Integer count = albums.get(name);
                // The first sighting stores 1 and each later one adds 1. For example, images in
                // DCIM, DCIM and Pictures give {DCIM=2, Pictures=1}.
                albums.put(name, count == null ? 1 : count + 1);
            }
            cursor.close();
        }
        ArrayList<String> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> album : albums.entrySet()) {
            // A {DCIM=2} entry becomes the row text "DCIM (2)".
            rows.add(album.getKey() + " (" + album.getValue() + ")");
        }
        ListView lvList = findViewById(R.id.lvList);
        lvList.setEmptyView(findViewById(R.id.txtEmpty));
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
