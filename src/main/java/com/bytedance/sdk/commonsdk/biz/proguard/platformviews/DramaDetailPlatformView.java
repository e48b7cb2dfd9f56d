/*
 * Hosts a DJX short-drama detail player inside a Flutter platform view and relays its events to
 * Flutter. The constructor parses the creation params as JSON and builds the widget with ad-based
 * unlocking and most SDK chrome hidden. It stores the widget, drama id and unlock callbacks on the
 * shared MainActivity, then adds the widget's fragment into a child FrameLayout of the container.
 * SDK unlock and playback callbacks become sendToFlutter messages, and Flutter answers through the
 * callbacks parked on the activity. dispose removes the fragment, destroys the widget and resets
 * that activity state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.lorrano.wadt23.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DramaDetailPlatformView implements PlatformView {

    /**
     * Shared host whose dramaId, dramaWidget, unlockCallback and customAdCallback fields this view
     * writes; a second live detail view would overwrite them.
     */
    public MainActivity activity;

    /**
     * Root view handed to Flutter; the fragment is placed in a child FrameLayout added to it, not
     * in the container directly.
     */
    public FrameLayout container;
    /**
     * Created once in the constructor and destroyed and nulled in dispose.
     */
    public IDJXWidget widget;
    /**
     * The widget's fragment, added by a transaction in the constructor and removed in dispose
     * before the widget is destroyed.
     */
    public Fragment fragment;

    public DramaDetailPlatformView(Context context, MainActivity activity, int id, Object params) {
        this.activity = activity;

        if (container == null) {
            container = new FrameLayout(context);
            container.setId(View.generateViewId());
        }

        Gson gson = new Gson();
        // params is turned into a string and reparsed, so it must be JSON text; for example
        // {"djId":12,"startNum":1,"freeNum":3} gives dramaId 12, startNum 1 and freeNum 3, while a
        // missing key makes get return null and getAsInt throw.
        JsonObject platParam = gson.fromJson(params.toString(), JsonObject.class);

        activity.dramaId = platParam.get("djId").getAsInt();
        int startNum = platParam.get("startNum").getAsInt();
        int freeNum = platParam.get("freeNum").getAsInt();

        // The config uses the SDK's MODE_SPECIFIC unlock mode with freeNum, and its listener hands
        // every unlock step to Flutter instead of unlocking here.
        DJXWidgetDramaDetailParams widgetParams = DJXWidgetDramaDetailParams.obtain(activity.dramaId, startNum, DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, freeNum, new IDJXDramaUnlockListener() {

            @Override
            public void showCustomAd(DJXDrama dramaInfo, CustomAdCallback onShownCallback) {

                // The callback is parked on the activity so Flutter can report back through it
                // after showing its own ad; a later request replaces an earlier, unanswered one.
                activity.customAdCallback = onShownCallback;
                activity.sendToFlutter("customAdCallback", null);
            }


            @Override
            public void unlockFlowStart(DJXDrama dramaInfo, UnlockCallback callback, Map<String, Object> extraMap) {
                // As with the ad callback, Flutter completes the unlock later through this stored
                // callback.
                activity.unlockCallback = callback;

                JsonObject jsonObj = new JsonObject();
                // The episode index tells Flutter which episode the lock popup is for.
                jsonObj.addProperty("androidDjIndex", dramaInfo.index);

                activity.sendToFlutter("showLockPop", jsonObj);
            }


            // The unlock outcome and error code are not forwarded, so Flutter hears nothing when
            // the flow ends.
            @Override
            public void unlockFlowEnd(DJXDrama dramaInfo, UnlockErrorStatus errorCode, Map<String, Object> extraMap) {
            }
        }).listener(new IDJXDramaListener() {

            // Only the action name is sent; the new page position is not.
            @Override
            public void onDJXPageChange(int pos, Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "playerPageChange");
                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }

            @Override
            public void onDJXVideoPlay(Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "play");
                // drama_id, total, title and index are read without null checks, so each must be
                // in extraMap or toString throws; every value goes to Flutter as a string, e.g.
                // index 3 becomes "3".
                jsonObj.addProperty("djId", extraMap.get("drama_id").toString());
                jsonObj.addProperty("total", extraMap.get("total").toString());
                jsonObj.addProperty("title", extraMap.get("title").toString());
                jsonObj.addProperty("curPlayNum", extraMap.get("index").toString());

                // type, desc and cover_image are optional and are only added when present.
                if (extraMap.get("type") != null) {
                    jsonObj.addProperty("type", extraMap.get("type").toString());
                }

                if (extraMap.get("desc") != null) {
                    jsonObj.addProperty("desc", extraMap.get("desc").toString());
                }

                if (extraMap.get("cover_image") != null) {
                    // The SDK key cover_image is renamed to coverImage for Flutter.
                    jsonObj.addProperty("coverImage", extraMap.get("cover_image").toString());
                }

                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }

            @Override
            public void onDJXVideoContinue(Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "playContinue");
                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }

            @Override
            public void onDJXVideoPause(Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "pause");
                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }

            @Override
            public void onDJXVideoCompletion(Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "playCompletion");
                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }

            // Seeks are not reported to Flutter.
            @Override
            public void onDJXSeekTo(int position, long duration) {
            }

            @Override
            public void onDJXVideoOver(Map<String, Object> extraMap) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("playerAction", "playOver");
                activity.sendToFlutter("videoPlayerAction", jsonObj);
            }
        }).hideRewardDialog(true).hideBottomInfo(true).hideBack(true, null).hideMore(true).hideFavorButton(true).hideLikeButton(true).hideDoubleClick(true).hideCellularToast(true).hideTopInfo(true).setBottomOffset(10).infiniteScrollEnabled(false));

        // The params' builder chain hides the SDK's back, more, like and favorite buttons, reward
        // dialog, info overlays and cellular toast, disables double-tap and infinite scroll, and
        // sets a bottom offset of 10.
        widget = DJXSdk.factory().createDramaDetail(widgetParams);

        // The activity keeps its own reference, and dispose destroys the widget through it as well
        // as through this view's field.
        activity.dramaWidget = widget;

        fragment = widget.getFragment();

        // 创建一个新的 FrameLayout 作为子容器
        ViewGroup childContainer = new FrameLayout(activity);
        // The transaction below finds its host by this id, so the child needs one distinct from
        // other views in the activity.
        childContainer.setId(View.generateViewId()); // 为 childContainer 分配唯一 ID
        // Black shows wherever the fragment does not draw over the child.
        childContainer.setBackgroundColor(android.graphics.Color.BLACK); // 设置背景颜色为黑色

        // 设置 childContainer 的大小和位置
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childParams.setMargins(0, 0, 0, 0); // 设置边距
        childContainer.setLayoutParams(childParams);

        // 将 childContainer 添加到 container 中
        container.addView(childContainer);

        // 使用 childContainer 的 ID 来添加 fragment
        final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        // commit only schedules the transaction; the fragment is attached later on the main
        // thread, when the fragment manager looks up the child by its id.
        transaction.add(childContainer.getId(), fragment);
        transaction.commit();
    }

    @Override
    public View getView() {
        // Returns the same container every time, including after dispose has emptied it.
        return container;
    }

    @Override
    public void dispose() {
        // The fragment is removed before the widget is destroyed, so the widget is not torn down
        // while its fragment is still attached.
        final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();

        // Runs the removal now instead of at a later frame, so it is complete before destroy is
        // called below.
        activity.fragmentManager.executePendingTransactions();
        fragment = null;

        //销毁 Activity 持有的短剧详情组件
        if (activity.dramaWidget != null) {
            // Nulling the activity's reference keeps it from holding a destroyed widget.
            activity.dramaWidget.destroy();
            activity.dramaWidget = null;
        }

        // Both stored callbacks belong to this player, so they are cleared with it.
        if (activity.unlockCallback != null) {
            activity.unlockCallback = null;
        }

        if (activity.customAdCallback != null) {
            activity.customAdCallback = null;
        }

        //销毁本视图持有的短剧详情组件
        if (widget != null) {
            widget.destroy();
            widget = null;
        }

        // Clears the drama id and the child container, leaving the container empty.
        activity.dramaId = 0;
        container.removeAllViews();
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        // This and the other lifecycle hooks below only defer to the interface defaults.
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
}
