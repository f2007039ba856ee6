/*
 * Menu screen that adds nothing to MenuScreenActivity's inherited behaviour.
 */
package com.renrira.ssms;

import com.renrira.ssms.base.MenuScreenActivity;

public class NewsActivity extends MenuScreenActivity {
}
