// Stand-in for the app's network library: marks a bean that Gson fills.
package com.mb.lib.network.response;

public interface IGsonBean {
}
