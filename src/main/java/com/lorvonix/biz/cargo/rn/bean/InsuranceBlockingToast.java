/*
 * Plain public fields with no logic; any absent value leaves a null string or false.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** The insuranceBlock params: the text, whether the check is pending, and where to verify. */
public class InsuranceBlockingToast {
    public String content;
    public boolean inAuditWait;
    public String authSchemaUrl;
}
