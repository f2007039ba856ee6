package us.zoom.androidlib.app;

import androidx.appcompat.app.AppCompatActivity;

import us.zoom.androidlib.util.IUIElement;

/** Stand-in for the meeting SDK's base activity. */
public class ZMActivity extends AppCompatActivity implements IUIElement {
}
