// Stand-in for the host app router (xavier): one link of a branch's filter chain.
package com.lorvonix.lib.xavier;

public interface Filter {
    void doFilter(RouterRequest request, RouterResponse response, FilterChain chain);
}
