/*
 * The circulars menu's screen, which is wholly MenuScreenActivity's titled empty screen.
 */
package com.renrira.ssms.circulars;

import com.renrira.ssms.base.MenuScreenActivity;

public class CircularActivity extends MenuScreenActivity {
}
