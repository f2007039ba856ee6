package com.renrira.ssms.gallery.video;

import com.renrira.ssms.base.MenuScreenActivity;

public class VideoGalleryActivity extends MenuScreenActivity {
}
