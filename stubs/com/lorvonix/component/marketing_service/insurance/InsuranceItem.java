// Stand-in for the marketing plug-in's priced item: a trade type and its amount, which coupons apply to.
package com.lorvonix.component.marketing_service.insurance;

import java.io.Serializable;

public class InsuranceItem implements Serializable {
    public final int tradeType;
    public final long amount;

    public InsuranceItem(int tradeType, long amount) {
        this.tradeType = tradeType;
        this.amount = amount;
    }
}
