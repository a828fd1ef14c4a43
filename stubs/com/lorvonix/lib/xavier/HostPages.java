// Stand-in for the host's own pages at the end of the router chain: ymm://view/<page>, ymm://web, ymm://chat/<id>
// and wlqq://activity/<page> open the host page stand-in on that URI (a "_if" query gives the intent flags);
// anything else is 404.
package com.lorvonix.lib.xavier;

import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

class HostPages {
    private static final List<String> PAGES = Arrays.asList("ymm://view", "ymm://web", "ymm://chat", "wlqq://activity");

    static void route(RouterRequest request, RouterResponse response) {
        Uri uri = request.getUri();
        if (uri == null || request.getContext() == null || !PAGES.contains(uri.getScheme() + "://" + uri.getHost())) {
            response.setCode(404);
            return;
        }
        Intent intent = new Intent(request.getContext(), HostPageActivity.class).setData(uri);
        String flags = uri.getQueryParameter("_if");
        if (flags != null) {
            intent.addFlags(Integer.parseInt(flags));
        }
        response.setCode(200);
        response.setIntent(intent);
    }
}
