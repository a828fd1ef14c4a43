// Stand-in for the host app router (xavier): one branch of filters per URI scheme.
package com.lorvonix.lib.xavier;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XRouterTree {
    private static final Map<String, Branch> BRANCHES = new HashMap<>();

    public static synchronized Branch getBranch(String scheme) {
        Branch branch = BRANCHES.get(scheme);
        if (branch == null) {
            branch = new Branch();
            BRANCHES.put(scheme, branch);
        }
        return branch;
    }

    public static class Branch {
        private final List<Filter> filters = new ArrayList<>();

        /** A filter of a class already in the branch takes its place, so a restart adds none twice. */
        public synchronized void addFilter(Filter filter) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).getClass() == filter.getClass()) {
                    filters.set(i, filter);
                    return;
                }
            }
            filters.add(filter);
        }

        public RouterResponse route(Context context, Uri uri) {
            RouterRequest request = new RouterRequest(context, uri);
            RouterResponse response = new RouterResponse();
            List<Filter> copy;
            synchronized (this) {
                copy = new ArrayList<>(filters);
            }
            new FilterChain(copy).doFilter(request, response);
            return response;
        }
    }
}
