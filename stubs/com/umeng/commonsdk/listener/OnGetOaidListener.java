/*
 * Stand-in for the analytics SDK's configuration, which no registry serves: only the members this
 * app calls.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
