/*
 * Reads the file names in the app's video folder on external storage, sorts them and shows them in
 * a list. The empty view shows when the folder is missing or holds nothing. Tapping a row sends a
 * view intent for that file, typed as video, so another app plays it.
 */
package iscon.dev.republicvideo.januarymovie.independence.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.Utility.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the videos the app has made, by name; a tap plays one.
 */
public class MycreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final File folder = new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder);
        String[] list = folder.list();
        // File.list returns null when the folder doesn't exist or can't be read. An empty array
        // keeps the sort and the adapter working and lets the empty view show.
        final String[] names = list == null ? new String[0] : list;
        // The sort is done in place, and the click handler indexes this same array by position.
        // With b.mp4 and a.mp4 on disk, row 0 is a.mp4, and tapping it plays a.mp4.
        Arrays.sort(names);
        ListView lvList = findViewById(R.id.lvList);
        lvList.setEmptyView(findViewById(R.id.txtEmpty));
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(folder, names[position])), "video/*");
                startActivity(intent);
            }
        });
    }
}
