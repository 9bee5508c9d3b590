/*
 * Contract between ActivityImpl and its plugins: the lifecycle hooks it forwards, plus getUnique,
 * the key that ActivityImpl.getListener looks listeners up by.
 */
package ru.ixdetra.qt;

import android.content.Intent;
import android.os.Bundle;

import org.qtproject.qt5.android.bindings.QtActivity;

public interface IActivityListener {
    void onCreate(QtActivity activity, Bundle savedInstanceState);
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    boolean onBackPressed();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getUnique();
}
