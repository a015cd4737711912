/*
 * Forwards each broadcast it receives to the screen passed at construction, calling refreshContent
 * on an ExitActivity or a SplashActivity host. An instance built with the no-argument constructor
 * has a null host, so onReceive does nothing.
 */
package creative.tech.videopename.splash.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import creative.tech.videopename.splash.activities.ExitActivity;
import creative.tech.videopename.splash.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context host;

    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context activity){
        this.host = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(host instanceof ExitActivity){
            ((ExitActivity)host).refreshContent();
        }else if(host instanceof SplashActivity){
            ((SplashActivity)host).refreshContent();
        }
    }
}
