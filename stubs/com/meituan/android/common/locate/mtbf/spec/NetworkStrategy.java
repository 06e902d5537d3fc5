/*
 * Stand-in for the locate SDK's crash-report upload strategy interface (outside code).
 */
package com.meituan.android.common.locate.mtbf.spec;

public interface NetworkStrategy<Q, R extends NetworkStrategy.NetworkResponse> {
    R request(Q data);

    interface NetworkResponse {
        boolean success();
    }
}
