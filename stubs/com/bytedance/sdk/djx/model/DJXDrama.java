/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx.model;

/** Any id is a drama of TOTAL episodes, titled after its id. */
public class DJXDrama {

    public static final int TOTAL = 20;

    public long id;
    public int index;
    public int total = TOTAL;
    public String title;

    public DJXDrama(long id, int index) {
        this.id = id;
        this.index = index;
        this.title = "Drama " + id;
    }
}
