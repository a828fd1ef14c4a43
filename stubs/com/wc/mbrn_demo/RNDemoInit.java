// Stand-in for the RN demo project's start: init() adds to the app router's "ymm" branch a filter that opens
// ymm://rn.mbrndemo/<page>?k=v in the RN container on bundle "mbrndemo" and that page, with the query as data;
// other hosts go on down the chain. A start again replaces the filter.
package com.wc.mbrn_demo;

import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.xavier.Filter;
import com.lorvonix.lib.xavier.FilterChain;
import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;
import com.lorvonix.lib.xavier.XRouterTree;

import java.util.HashMap;

public class RNDemoInit {
    private static final String BUNDLE = "mbrndemo";

    public static void init() {
        XRouterTree.getBranch("ymm").addFilter(new DemoFilter());
    }

    static class DemoFilter implements Filter {
        @Override
        public void doFilter(RouterRequest request, RouterResponse response, FilterChain chain) {
            String page = request.getPathSegment(0);
            if (!("rn." + BUNDLE).equals(request.getHost()) || page == null || request.getContext() == null) {
                chain.doFilter(request, response);
                return;
            }
            Uri uri = request.getUri();
            HashMap<String, String> data = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                data.put(key, uri.getQueryParameter(key));
            }
            response.setCode(200);
            response.setIntent(new Intent(request.getContext(), RNXRayActivity.class)
                    .putExtra(RNXRayActivity.EXTRA_BUNDLE_NAME, BUNDLE)
                    .putExtra(RNXRayActivity.EXTRA_PAGE_NAME, page)
                    .putExtra(RNXRayActivity.EXTRA_DATA, data));
        }
    }
}
