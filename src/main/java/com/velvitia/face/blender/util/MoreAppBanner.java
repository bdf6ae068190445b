/*
 * Rotates one banner image through a list of promoted apps, skipping those whose package is
 * already installed, and opens the app's link when the banner is tapped. The constructor sets up
 * the click handler and the ImageDownloader, then shuffles the list. startRotation posts a task on
 * the handler that calls showNextApp and posts itself again every 45 seconds until the activity is
 * finishing. showNextApp stores the chosen index in currentIndex, which the click handler reads to
 * find the item on screen.
 */
package com.velvitia.face.blender.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitia.base.listview.ImageDownloader;
import com.velvitia.base.moreapp.MoreAppItem;
import com.velvitia.base.moreapp.MoreAppListener;
import com.velvitia.base.util.PackageUtil;
import com.velvitia.face.blender.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MoreAppBanner
{
    // 클릭 시 listener로 전달되는 소스 태그.
    static final String SOURCE_TAG = "tcbapp";
    // 배너 교체 주기(ms).
    static final int INTERVAL_MS = 45000;
    /**
     * Shuffled in place, so the caller's list order changes too.
     */
    List<MoreAppItem> apps;
    ImageDownloader adListView = null;
    Handler handler;
    Context context;
    Activity activity;
    MoreAppListener listener;
    LinearLayout container;
    LayoutInflater inflater = null;
    /**
     * -1 means no app has been shown yet, and clicks are ignored until one is.
     */
    int currentIndex = -1;
    /**
     * Starting at 0 makes the first startRotation call show an app at once.
     */
    long lastShownTime = 0;

    public MoreAppBanner(List<MoreAppItem> apps, Handler handler, Context context, Activity activity, LinearLayout container, MoreAppListener listener) {
        this.apps = apps;
        this.handler = handler;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.container = container;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentIndex < 0 || apps == null) {
                    return;
                }
                MoreAppItem clickedItem = apps.get(currentIndex);
                if (listener != null) {
                    listener.onAppClick(SOURCE_TAG, clickedItem.title, clickedItem.linkUrl);
                }

                openUrl(clickedItem.linkUrl);
            }
        });

        adListView = new ImageDownloader(context);
        adListView.compressRate = 96;
        adListView.setLimits(1, -1, 1.0F);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (apps == null) {
            return;
        }
        Collections.shuffle(apps);
    }

    /**
     * 현재 위치 다음의 미설치 앱을 찾고, 없으면 목록을 섞어 처음부터 다시 찾는다.
     */
    private int pickIndex() {
        // Searches after the current item first. If nothing is found there, it reshuffles and
        // searches from the start, and returns -1 when every app is installed or no link contains
        // "id=".
        int nextIdx = findNextUninstalled(currentIndex + 1);
        if (nextIdx >= 0) return nextIdx;
        Collections.shuffle(apps);
        return findNextUninstalled(0);
    }

    private int findNextUninstalled(int start) {
        for (int i = start; i < apps.size(); i++) {
            String newApp = apps.get(i).linkUrl;
            // The package name is everything after the first "id=", including any parameters that
            // follow it; links without "id=" are skipped.
            int startIndex = newApp.indexOf("id=");
            if (startIndex >= 0) {
                startIndex += 3;
                String packageName = newApp.substring(startIndex);
                if (!PackageUtil.isInstalled(activity, packageName)) return i;
            }
        }
        return -1;
    }

    private void showNextApp() {
        if (container == null) {
            return;
        }
        currentIndex = pickIndex();
        if (currentIndex < 0) {
            return;
        }

        ImageView imageView = container.findViewById(R.id.process_iv_tcb);
        MoreAppItem nextItem = apps.get(currentIndex);

        // 일주일 넘게 지난 캐시 파일은 지운다.
        File file = adListView.getCacheFile(nextItem.imageUrl);
        if (file != null && file.exists()) {
            // The file's age is taken in seconds and compared with 604800 (7 days).
            if (((System.currentTimeMillis() - file.lastModified()) / 1000) > 7 * 24 * 60 * 60) {
                file.delete();
            }
        }

        adListView.displayImage(nextItem.imageUrl, imageView);
        // Records the display time that startRotation uses to work out its first delay.
        lastShownTime = System.currentTimeMillis();
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 링크를 처리할 앱이 없으면 무시한다.
        }
    }

    /**
     * 마지막 표시 후 INTERVAL_MS가 지났으면 바로 다음 앱을 표시하고,
     * 이후 handler로 45초마다 다음 앱으로 교체한다.
     */
    public void startRotation() {
        if (handler == null) {
            return;
        }

        // Stops rescheduling once the activity is finishing. Each startRotation call starts its
        // own chain of posts.
        final Runnable tickTask = new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                showNextApp();
                handler.postDelayed(this, 45000);
            }
        };

        long elapsed = System.currentTimeMillis() - lastShownTime;
        if (elapsed >= INTERVAL_MS) {
            showNextApp();
        }
        // 첫 교체까지의 대기 시간은 5초 ~ 45초로 제한한다.
        int firstDelay = elapsed < INTERVAL_MS ? (int) (INTERVAL_MS - elapsed) : INTERVAL_MS;
        if(firstDelay < 5000) firstDelay = 5000;
        if(firstDelay > 45000) firstDelay = 45000;

        handler.postDelayed(tickTask, firstDelay);
    }
}
