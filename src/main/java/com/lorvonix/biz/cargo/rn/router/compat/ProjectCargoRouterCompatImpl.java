/*
 * Prefix rule for one bundle: a page named like ProjectCargoList goes to projectcargo.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

/** Project cargo pages go to the projectcargo bundle. */
public class ProjectCargoRouterCompatImpl extends PagePrefixRouterCompat {
    public ProjectCargoRouterCompatImpl() {
        super("projectcargo");
    }
}
