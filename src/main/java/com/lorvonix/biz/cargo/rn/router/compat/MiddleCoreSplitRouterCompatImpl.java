/*
 * Checks three prefixes in order; the first one the page name starts with is the bundle.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

/** Pages split out of the core bundle go to their own bundles: cargo detail, transaction, my cargo. */
public class MiddleCoreSplitRouterCompatImpl extends PagePrefixRouterCompat {
    public MiddleCoreSplitRouterCompatImpl() {
        super("cargodetail", "transaction", "mycargo");
    }
}
