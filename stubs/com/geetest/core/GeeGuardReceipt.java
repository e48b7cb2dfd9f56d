/*
 * Stand-in for the risk-token SDK, which no registry serves: only the members this app calls.
 */
package com.geetest.core;

public class GeeGuardReceipt {

    public final String geeToken;

    public GeeGuardReceipt(String geeToken) {
        this.geeToken = geeToken;
    }
}
