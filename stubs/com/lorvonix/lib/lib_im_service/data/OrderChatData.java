// Stand-in for the IM plug-in: the order a chat is about.
package com.lorvonix.lib.lib_im_service.data;

import java.io.Serializable;

public class OrderChatData implements Serializable {
    public Serializable userId;
    public long orderId;
    public int deposit;
    public int depositStatus;

    public static class Builder {
        private final OrderChatData data = new OrderChatData();

        public Builder setUserId(Serializable userId) {
            data.userId = userId;
            return this;
        }

        public Builder setOrderId(long orderId) {
            data.orderId = orderId;
            return this;
        }

        public Builder setDeposit(int deposit) {
            data.deposit = deposit;
            return this;
        }

        public Builder setDepositStatus(int depositStatus) {
            data.depositStatus = depositStatus;
            return this;
        }

        public OrderChatData build() {
            return data;
        }
    }
}
