/*
 * Adds nothing to MenuScreenActivity; all behaviour is inherited unchanged.
 */
package com.renrira.ssms.achievements;

import com.renrira.ssms.base.MenuScreenActivity;

public class AchievementActivity extends MenuScreenActivity {
}
