/*
 * A MenuScreenActivity that adds nothing; all its behaviour is inherited.
 */
package com.renrira.ssms.gallery.image;

import com.renrira.ssms.base.MenuScreenActivity;

public class PhotoAlbumsActivity extends MenuScreenActivity {
}
