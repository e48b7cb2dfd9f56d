/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {

    Fragment getFragment();

    /** The fragment of a draw (swipe-flow) widget. */
    Fragment getFragment2();

    void setCurrentDramaIndex(int index);

    void destroy();
}
