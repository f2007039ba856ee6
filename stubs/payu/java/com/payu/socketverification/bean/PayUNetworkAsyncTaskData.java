// Stand-in for PayU's com.payu.socketverification.bean.PayUNetworkAsyncTaskData.
package com.payu.socketverification.bean;

import lombok.Getter;
import lombok.Setter;

/** One request of a PayUNetworkAsyncTask. */
@Getter
@Setter
public class PayUNetworkAsyncTaskData {
    private String httpMethod;
    private String url;
    /** A form body, {@code key=value&...}. */
    private String postData;
}
