/*
 * Started service that plays mediaPlayer on each start command and stops it on destroy. onBind
 * returns null, so clients cannot bind to it.
 */
package com.pribevel.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.pribevel.utils.AppLogger;

public class BackgroundMusicService extends Service {
    private static final String logTag = BackgroundMusicService.class.getSimpleName();

    MediaPlayer mediaPlayer;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        mediaPlayer.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        mediaPlayer.start();
        AppLogger.logDebug("AppDebugger", logTag, "onStartCommand");
        // Returns the base Service's restart mode for this start.
        return super.onStartCommand(intent, flags, startId);
    }
}
