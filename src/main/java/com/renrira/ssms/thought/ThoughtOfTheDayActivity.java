/*
 * A menu screen that adds nothing to MenuScreenActivity.
 */
package com.renrira.ssms.thought;

import com.renrira.ssms.base.MenuScreenActivity;

public class ThoughtOfTheDayActivity extends MenuScreenActivity {
}
