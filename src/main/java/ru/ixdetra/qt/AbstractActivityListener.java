/*
 * Base for the activity listeners. It keeps the QtActivity passed to the two-argument onCreate,
 * then calls the one-argument onCreate that subclasses override. Every other lifecycle hook gets
 * an empty default.
 */
package ru.ixdetra.qt;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import org.qtproject.qt5.android.bindings.QtActivity;

public abstract class AbstractActivityListener implements IActivityListener {

    /**
     * Null until onCreate(QtActivity, Bundle) runs, so the resource helpers below work only from
     * then on.
     */
    protected QtActivity activity;

    @Override
    public void onCreate(QtActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onPause() { }

    @Override
    public void onResume() { }

    @Override
    public boolean onBackPressed() { return false; }

    @Override
    public void onDestroy() { }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * Looks up a string resource by name at runtime. An unknown name gives identifier 0, for which
     * Resources.getString throws.
     */
    protected String getString(String id) {
        Resources res = activity.getApplicationContext().getResources();
        return res.getString(res.getIdentifier(id , "string", activity.getApplicationContext().getPackageName()));
    }

    /**
     * Same lookup without reading the value, so an unknown name returns 0 instead of throwing.
     */
    protected int getIdentifier(String id) {
        Resources res = activity.getApplicationContext().getResources();
        return res.getIdentifier(id , "string", activity.getApplicationContext().getPackageName());
    }

}
