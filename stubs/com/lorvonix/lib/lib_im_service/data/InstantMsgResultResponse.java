// Stand-in for the IM plug-in: whether a user can be reached by IM, as its server answers.
package com.lorvonix.lib.lib_im_service.data;

public class InstantMsgResultResponse {
    private int result;
    private Data data;

    public boolean isSuccess() {
        return result == 1;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean instantMsgFlag;
        public boolean imEnable;
        public String imDisableReason;
        private long userId;

        public long getUserId() {
            return userId;
        }
    }
}
