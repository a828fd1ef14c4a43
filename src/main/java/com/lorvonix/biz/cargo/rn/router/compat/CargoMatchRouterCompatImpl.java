/*
 * Routes any page whose lowercased name begins with cargomatch to that bundle, using the shared
 * prefix check.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

/** Cargo-matching pages go to the cargomatch bundle. */
public class CargoMatchRouterCompatImpl extends PagePrefixRouterCompat {
    public CargoMatchRouterCompatImpl() {
        super("cargomatch");
    }
}
