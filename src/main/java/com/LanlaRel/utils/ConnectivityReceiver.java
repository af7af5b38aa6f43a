/*
 * Reports network changes to a single static listener and, once connected, starts CleanerService
 * to delete pending chat sync data if ProviderHelper reports any. isConnected answers the same
 * question on demand through the application singleton instead of a broadcast context.
 */
package com.LanlaRel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.LanlaRel.core.CleanerService;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.provider.ProviderHelper;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener is shared by every receiver instance; assigning a new one replaces
     * the old, and null means no callback.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) lanlaRel.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&  activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Connecting counts as connected, so the listener may be told true before the network is
        // usable.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
        if (isConnected) {
            if (ProviderHelper.hasChatSyncData(context)){
                context.startService(new Intent(context, CleanerService.class)
                        .putExtra(CleanerService.EXTRA_INTENT, CleanerService.DELETE_CHAT_SYNC));
            }
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
