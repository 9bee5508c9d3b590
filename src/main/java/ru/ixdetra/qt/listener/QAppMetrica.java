/*
 * Starts AppMetrica analytics when the activity is created, using the API key read from the string
 * resource "appMetricaKey". It reports each pause and resume of the activity to the library so
 * that sessions follow the activity lifecycle.
 */
package ru.ixdetra.qt.listener;

import android.os.Bundle;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;

import ru.ixdetra.qt.AbstractActivityListener;

public class QAppMetrica extends AbstractActivityListener {
    private final static String TAG = "QAppMetrica";

    private long qobject;


    @Override
    public String getUnique() { return "AppMetrica"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "QAppMetrica Created");
        YandexMetrica.activate(activity.getApplicationContext(), getString("appMetricaKey"));
        YandexMetrica.setSessionTimeout(10);
    }

    /**
     * AppMetrica lifecycle hooks.
     */

    @Override
    public void onPause() { super.onPause(); YandexMetrica.onPauseActivity(activity);}

    @Override
    public void onResume() { super.onResume(); YandexMetrica.onResumeActivity(activity);}
}
