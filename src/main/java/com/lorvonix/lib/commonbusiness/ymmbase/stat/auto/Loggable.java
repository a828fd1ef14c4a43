/*
 * Lets a value give the object that logs record in its place.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto;

/** A value that statistics logs record in its composed form. */
public interface Loggable {
    Object getComposed();
}
