/*
 * On creation, reads the channel string from ChannelUtil, puts it in a new config on an
 * initializer and runs init once. onBind returns null, so clients can only start this service.
 */
package com.talrobex.battery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import unnamed.ChannelUtil;
import unnamed.UmengConfig;
import unnamed.UmengInitializer;

public class UmengInitHelperService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        String channel = ChannelUtil.getChannel();
        UmengInitializer initializer = new UmengInitializer();
        initializer.config = new UmengConfig(channel);
        initializer.init();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
