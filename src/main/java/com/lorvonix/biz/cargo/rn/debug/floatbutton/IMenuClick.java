/*
 * Callers get the clicked view together with the menu item number.
 */
package com.lorvonix.biz.cargo.rn.debug.floatbutton;

import android.view.View;

/** A click on one item of the floating debug menu. */
public interface IMenuClick {
    void onClick(View view, int menuItem);
}
