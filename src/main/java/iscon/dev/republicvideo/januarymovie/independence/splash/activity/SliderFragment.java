/*
 * Renders one page of the banner slider. createInstance stores the banner's AppList in the
 * fragment's arguments. onCreateView reads it back, loads the banner image from the server with
 * Glide, and makes a tap open the banner's app URL.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

public class SliderFragment extends Fragment {

    AppList appList;

    /**
     * The item travels in the arguments bundle rather than a constructor, so the fragment can be
     * recreated with the same banner; AppList must therefore be Parcelable.
     */
    public static SliderFragment createInstance(AppList appList) {
        Bundle args = new Bundle();
        args.putParcelable("AppList", appList);
        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView ivGalleryImage = v.findViewById(R.id.ivGalleryImage);
        Bundle args = getArguments();
        if (args != null) {
            appList = args.getParcelable("AppList");
            // The image loads only when the banner has a non-empty image name. Its address is the
            // server_url string, then "dj/images/", then that name. Otherwise the ImageView keeps
            // whatever the layout gives it.
            if (appList != null && appList.getAppImage() != null && !appList.getAppImage().equals("")) {
                Glide.with(getActivity()).load(getString(R.string.server_url) + "dj/images/" + appList.getAppImage()).into(ivGalleryImage);
            }
        }
        ivGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the banner's app URL with whatever app handles ACTION_VIEW for it; a banner
                // without a URL, or one that no app can open, does nothing.
                if (appList == null || TextUtils.isEmpty(appList.getAppUrl())) {
                    return;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        return v;
    }

}
