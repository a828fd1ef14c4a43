// Stand-in for the IM plug-in: where a chat was opened from.
package com.lorvonix.lib.lib_im_service.data;

public class ChatEntrance {
    public static final int ENTRANCE_PAY_SUCCESS = 6;
}
