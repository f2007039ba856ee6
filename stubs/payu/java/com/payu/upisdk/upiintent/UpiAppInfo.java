// Stand-in for the PayU UPI SDK's com.payu.upisdk.upiintent.UpiAppInfo.
package com.payu.upisdk.upiintent;

import lombok.Getter;

/** A UPI app that the payment service offers: its name and its package. */
@Getter
public class UpiAppInfo {
    private final String name;
    private final String packageName;

    public UpiAppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
