package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * An activity that shows one fragment, named by class, as its whole screen. Fragments open their
 * own screens with {@link #show} or {@link #showFragment}; the fragment gets the given arguments.
 */
public class SimpleActivity extends ZMActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_ANIM = "anim";
    public static final String EXTRA_FULL_SCREEN = "fullScreen";

    /** Enter/exit animation types. */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_SLIDE = 1;
    public static final int ANIM_FADE = 2;
    public static final int ANIM_SLIDE_UP = 3;

    private static final String TAG_CONTENT = "content";

    /**
     * Opens a screen for the fragment class: slid in when animated, else with no animation.
     *
     * @param requestCode a result comes back to {@code from} when above 0
     * @param intentFlags added to the starting Intent
     */
    public static void showFragment(Fragment from, String fragmentClass, Bundle args, int requestCode,
                                    boolean animated, boolean fullScreen, int intentFlags) {
        // When animated is false there is no animation at all, not a fade.
        show(from, fragmentClass, args, requestCode, animated ? ANIM_SLIDE : ANIM_NONE, fullScreen, intentFlags);
    }

    /**
     * Opens a screen for the fragment class with the given animation type.
     *
     * @param requestCode a result comes back to {@code from} when above 0
     * @param intentFlags added to the starting Intent
     */
    public static void show(Fragment from, String fragmentClass, Bundle args, int requestCode, int animType,
                            boolean fullScreen, int intentFlags) {
        Intent intent = new Intent(from.requireContext(), SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        intent.putExtra(EXTRA_ANIM, animType);
        intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
        intent.addFlags(intentFlags);
        // A requestCode of 0 or below starts the screen without expecting a result.
        if (requestCode > 0) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        // The override must come right after the start call to apply to it. Index 1 is 0, so the
        // screen underneath does not animate.
        int[] enter = transition(animType);
        from.requireActivity().overridePendingTransition(enter[0], enter[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String fragmentClass = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        // Without a class name there is nothing to show. finish() still runs the exit animation
        // stored in the extras.
        if (fragmentClass == null) {
            finish();
            return;
        }
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment under TAG_CONTENT, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentFactory factory = getSupportFragmentManager().getFragmentFactory();
            // A class name that cannot be instantiated throws here.
            Fragment fragment = factory.instantiate(getClassLoader(), fragmentClass);
            // Null arguments are allowed; the fragment then has none.
            fragment.setArguments(intent.getBundleExtra(EXTRA_FRAGMENT_ARGS));
            // commitNow makes getContentFragment find the fragment as soon as onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, TAG_CONTENT)
                    .commitNow();
        }
    }

    /** The fragment this activity shows. */
    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish() to replace the default animation. Index 2 is 0, so the
        // screen beneath does not animate; index 3 is this screen's exit.
        int[] exit = transition(getIntent().getIntExtra(EXTRA_ANIM, ANIM_NONE));
        overridePendingTransition(exit[2], exit[3]);
    }

    /** enter, stay, stay, exit animations of a type. */
    private static int[] transition(int animType) {
        // For example, ANIM_FADE fades in on open and fades out on finish. Unknown types give all
        // zeros, which means no animation.
        switch (animType) {
            case ANIM_SLIDE:
                return new int[]{android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right};
            case ANIM_FADE:
                return new int[]{android.R.anim.fade_in, 0, 0, android.R.anim.fade_out};
            case ANIM_SLIDE_UP:
                return new int[]{R.anim.zm_slide_in_bottom, 0, 0, R.anim.zm_slide_out_bottom};
            default:
                return new int[]{0, 0, 0, 0};
        }
    }
}
