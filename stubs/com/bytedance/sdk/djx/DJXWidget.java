/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A detail or draw widget around its fragment. */
public final class DJXWidget implements IDJXWidget {

    private Fragment fragment;

    private DJXWidget(Fragment fragment) {
        this.fragment = fragment;
    }

    static DJXWidget detail(DJXWidgetDramaDetailParams params) {
        DetailFragment fragment = new DetailFragment();
        fragment.params = params;
        fragment.index = params.index;
        return new DJXWidget(fragment);
    }

    static DJXWidget draw() {
        return new DJXWidget(new DrawFragment());
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public Fragment getFragment2() {
        return fragment;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        Log.i(DJXSdk.TAG, "setCurrentDramaIndex " + index);
        if (fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).moveTo(index);
        }
    }

    @Override
    public void destroy() {
        Log.i(DJXSdk.TAG, "destroy widget");
        fragment = null;
    }

    /**
     * Plays the current episode when resumed: onDJXVideoPlay the first time, onDJXVideoContinue
     * after a pause. An episode past the free count that is not unlocked starts the unlock flow
     * instead.
     */
    public static class DetailFragment extends Fragment {

        DJXWidgetDramaDetailParams params;
        int index;
        private final Set<Integer> unlocked = new HashSet<>();
        private int playedIndex = -1;
        private int unlocking = -1;
        private boolean playing;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(new DJXDrama(params.dramaId, index).title);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            play();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (playing) {
                playing = false;
                params.config.dramaListener.onDJXVideoPause(extra());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.i(DJXSdk.TAG, "destroy detail fragment");
        }

        void moveTo(int newIndex) {
            index = newIndex;
            playing = false;
            params.config.dramaListener.onDJXPageChange(newIndex, extra());
            play();
        }

        private void play() {
            DJXDramaDetailConfig config = params.config;
            if (index > config.freeSet && !unlocked.contains(index)) {
                if (unlocking != index) {
                    unlocking = index;
                    config.unlockListener.unlockFlowStart(new DJXDrama(params.dramaId, index), this::confirm, extra());
                }
            } else if (playedIndex != index) {
                playedIndex = index;
                playing = true;
                config.dramaListener.onDJXVideoPlay(extra());
            } else if (!playing) {
                playing = true;
                config.dramaListener.onDJXVideoContinue(extra());
            }
        }

        private void confirm(DJXDramaUnlockInfo info) {
            Log.i(DJXSdk.TAG, "unlock confirm " + info.unlockNum + " cancel=" + info.cancel);
            IDJXDramaUnlockListener listener = params.config.unlockListener;
            DJXDrama drama = new DJXDrama(params.dramaId, unlocking);
            if (info.cancel) {
                unlocking = -1;
                listener.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCEL, null);
            } else if (info.method == DJXDramaUnlockMethod.METHOD_AD) {
                listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String ecpm) {
                        Log.i(DJXSdk.TAG, "custom ad shown, ecpm " + ecpm);
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (!result.isVerify() || unlocking != drama.index) {
                            return;
                        }
                        for (int i = 0; i < info.unlockNum; i++) {
                            unlocked.add(drama.index + i);
                        }
                        unlocking = -1;
                        listener.unlockFlowEnd(drama, null, null);
                        play();
                    }
                });
            }
        }

        private Map<String, Object> extra() {
            DJXDrama drama = new DJXDrama(params.dramaId, index);
            Map<String, Object> map = new HashMap<>();
            map.put("drama_id", drama.id);
            map.put("total", drama.total);
            map.put("title", drama.title);
            map.put("index", drama.index);
            return map;
        }
    }

    /** Plays while its user-visible hint is true. */
    public static class DrawFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            Log.i(DJXSdk.TAG, "draw " + (isVisibleToUser ? "play" : "pause"));
        }
    }
}
