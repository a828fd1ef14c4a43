// Stand-in for the host app router (xavier): runs a branch's filters in order; past the last one the host's own
// pages are looked up, else the route is 404.
package com.lorvonix.lib.xavier;

import java.util.List;

public class FilterChain {
    private final List<Filter> filters;
    private int next;

    FilterChain(List<Filter> filters) {
        this.filters = filters;
    }

    public void doFilter(RouterRequest request, RouterResponse response) {
        if (next < filters.size()) {
            filters.get(next++).doFilter(request, response, this);
        } else {
            HostPages.route(request, response);
        }
    }
}
