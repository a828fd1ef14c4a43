/*
 * Same prefix rule with one bundle: a page name starting with coldtruck, in any case, goes there.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

/** Cold-truck pages go to the coldtruck bundle. */
public class ColdTruckRouterCompatImpl extends PagePrefixRouterCompat {
    public ColdTruckRouterCompatImpl() {
        super("coldtruck");
    }
}
