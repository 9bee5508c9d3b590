/*
 * Hosts the Qt activity and passes each lifecycle event on to plugin listeners. At creation it
 * reads class names from the app's own dex file and keeps those under the listener package that
 * implement IActivityListener. It creates one instance of each and then calls the matching hook on
 * all of them, in list order, for every lifecycle event. getListener lets other code fetch one
 * listener by its unique key, such as "ChartBoost".
 */
package ru.ixdetra.qt;

import android.content.Intent;
import android.os.Bundle;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.qtproject.qt5.android.bindings.QtActivity;

/**
 * Activity that forwards each lifecycle event to every listener class found under
 * ru.ixdetra.qt.listener.
 */
public class ActivityImpl extends QtActivity
{
    /**
     * Stays null when no listener class is found, which is why every forwarding method checks it
     * first.
     */
    List<IActivityListener> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners are created before super.onCreate, but their onCreate runs after it, so each
        // one receives an already created QtActivity.
        List<Class<? extends IActivityListener>> classes = getListenerClasses("ru.ixdetra.qt.listener");
        if(!classes.isEmpty()) {
            listeners = new ArrayList<IActivityListener>(classes.size());
            for(Class<? extends IActivityListener> item: classes) {
                try {
                    // Needs a public no-argument constructor. Any failure is rethrown and aborts
                    // creation of the activity.
                    IActivityListener listener = item.newInstance();
                    listeners.add(listener);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        super.onCreate(savedInstanceState);
        if(listeners != null)
            for(IActivityListener listener: listeners)
                listener.onCreate(this, savedInstanceState);
    }

    /**
     * Returns every dex entry whose name contains the package string. Because the match is by
     * substring, inner classes such as ru.ixdetra.qt.listener.QChartBoost$1 come back too. A
     * failure to open the dex file is rethrown.
     */
    String[] getClassesOfPackage(String packageName) {
        ArrayList<String> classes = new ArrayList<String>();
        try {
            String packageCodePath = getPackageCodePath();
            DexFile dexFile = new DexFile(packageCodePath);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                if (className.contains(packageName) )
                {
                    classes.add(className);
                }
            }
            dexFile.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return classes.toArray(new String[classes.size()]);
    }

    List<Class<? extends IActivityListener>> getListenerClasses(String packageName) {
        List<Class<? extends IActivityListener>> result = new ArrayList<Class<? extends IActivityListener>>();
        for(String item : getClassesOfPackage(packageName))
        {
            try
            {
                // Classes that fail to load are skipped silently. An inner class like the
                // Chartboost delegate loads but is dropped because it does not implement
                // IActivityListener.
                Class<?> listenerClass = Class.forName(item);
                if(IActivityListener.class.isAssignableFrom(listenerClass))
                    result.add(listenerClass.asSubclass(IActivityListener.class));
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Linear search on getUnique. Returns null when no listener has that key.
     */
    public IActivityListener getListener(String unique) {
        Iterator<IActivityListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IActivityListener item = iterator.next();
            if(unique.equals(item.getUnique()))
                return item;
        }
        return null;
    }

    @Override
    public void onStart() {
        // For start, stop, pause, resume and destroy, the QtActivity handles the event first and
        // the listeners after it.
        super.onStart();
        if(listeners != null)
            for(IActivityListener listener: listeners)
                listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(listeners != null)
            for(IActivityListener listener: listeners)
                listener.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(listeners != null)
            for(IActivityListener listener : listeners)
                listener.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(listeners != null)
            for(IActivityListener listener : listeners)
                listener.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first listener that returns true consumes the press, so later listeners and the
        // default back handling never run.
        if(listeners != null) {
            for (IActivityListener listener : listeners)
                if(listener.onBackPressed())
                    return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listeners != null)
            for(IActivityListener listener: listeners)
                listener.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners see the result before the QtActivity does. Each listener reacts only to the
        // request codes it recognises.
        if(listeners != null)
            for(IActivityListener listener: listeners)
                listener.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
