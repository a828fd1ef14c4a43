// Stand-in for Tencent Matrix's method-trace hooks: the build inserts i/o calls around methods; here they do nothing.
package com.tencent.matrix.trace.core;

public class AppMethodBeat {
    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }
}
