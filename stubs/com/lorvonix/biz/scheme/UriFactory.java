// Stand-in for the host's URIs of its own pages.
package com.lorvonix.biz.scheme;

import android.net.Uri;

public class UriFactory {
    public static Uri web(String url, String title) {
        return Uri.parse("ymm://web").buildUpon().appendQueryParameter("url", url).appendQueryParameter("title", title).build();
    }

    public static Uri postingBoard() {
        return Uri.parse("ymm://view/postingBoard");
    }

    public static Uri chat(long userId) {
        return Uri.parse("ymm://chat/" + userId);
    }
}
