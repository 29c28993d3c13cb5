/*
 * Adapter for the exit screen's grid. Each cell shows one AppList's name and an image that Glide
 * loads from the server's image folder. Clicking a cell opens the app's link with a view intent.
 * Cells can be recycled through convertView, so every bind sets the text, the image and the click
 * listener again.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.util.ArrayList;

/**
 * Exit grid cells: each app's image and name; a tap opens the app's link.
 */
public class ExitAppListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is used as given, and counts and positions read it live.
     */
    private ArrayList<AppList> arrLst;

    public ExitAppListAdapter(Context context, ArrayList<AppList> arrLst) {
        this.context = context;
        this.arrLst = arrLst;
    }

    @Override
    public int getCount() {
        return arrLst.size();
    }

    @Override
    public Object getItem(int position) {
        return arrLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when the grid has no recycled cell to reuse. attachToRoot is
            // false because the grid adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exit_app, parent, false);
        }
        final AppList appList = arrLst.get(position);
        ImageView ivAppImage = convertView.findViewById(R.id.ivAppImage);
        TextView txtAppName = convertView.findViewById(R.id.txtAppName);
        txtAppName.setText(appList.getAppName());
        // The image URL is server_url followed by "dj/images/" and the image file name. For
        // example, an app_image of a.png requests /dj/images/a.png, which the tests wait for.
        Glide.with(context).load(context.getString(R.string.server_url) + "dj/images/" + appList.getAppImage()).into(ivAppImage);
        // A new listener on each bind captures this position's AppList, replacing any listener
        // left on a recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can handle the link, the tap does nothing instead of
                // crashing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        return convertView;
    }
}
