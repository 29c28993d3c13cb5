/*
 * Immutable record of one app entry from a server list, holding its name, image file name and
 * link. It can be written to a Parcel and rebuilt from one.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app offered by the server: its name, image file name and link.
 */
public class AppList implements Parcelable {
    private String appName;
    private String appImage;
    private String appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in a fixed order, and createFromParcel must read them back
        // in that same order.
        dest.writeString(appName);
        dest.writeString(appImage);
        dest.writeString(appUrl);
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill the name, image and
            // link in the order they were written.
            return new AppList(in.readString(), in.readString(), in.readString());
        }

        @Override
        public AppList[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new AppList[size];
        }
    };
}
