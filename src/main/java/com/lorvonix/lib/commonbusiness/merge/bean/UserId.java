/*
 * A serializable pair holding the same user id as a long and as a String.
 */
package com.lorvonix.lib.commonbusiness.merge.bean;

import java.io.Serializable;

/** A user's id, as a number and as text. */
public class UserId implements Serializable {
    public final long id;
    public final String idStr;

    public UserId(long id, String idStr) {
        this.id = id;
        this.idStr = idStr;
    }
}
