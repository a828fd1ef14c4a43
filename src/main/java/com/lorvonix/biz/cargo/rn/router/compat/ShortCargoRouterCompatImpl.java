/*
 * Prefix rule for one bundle: SdCargoHome, once lowercased, starts with sdcargo and goes there.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

/** Short-distance cargo pages go to the sdcargo bundle. */
public class ShortCargoRouterCompatImpl extends PagePrefixRouterCompat {
    public ShortCargoRouterCompatImpl() {
        super("sdcargo");
    }
}
