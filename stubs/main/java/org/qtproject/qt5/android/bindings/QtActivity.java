/*
 * Stand-in for Qt's Android activity (org.qtproject.qt5.android.bindings.QtActivity), which comes
 * with the Qt runtime that this repository does not hold. A plain Activity: ActivityImpl's own
 * overrides do the rest.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
