package com.belrozo.videobox.confapp.meeting.reaction;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.DeviceUtil;

/**
 * Meeting reactions: which kinds the conference allows ({@link VideoEmojiCtrl}) and their images
 * ({@link EmojiDrawableCtrl}). Reaction codes: 1 clap, 2 thumbs up, 3 heart, 4 joy, 5 open mouth,
 * 6 tada.
 */
public final class ZmEmojiReactionMgr {
    /**
     * Created eagerly. Both controllers live as long as the process.
     */
    private static final ZmEmojiReactionMgr INSTANCE = new ZmEmojiReactionMgr();

    private final EmojiDrawableCtrl emojiDrawableCtrl = new EmojiDrawableCtrl();
    private final VideoEmojiCtrl videoEmojiCtrl = new VideoEmojiCtrl();

    private ZmEmojiReactionMgr() {
    }

    public static ZmEmojiReactionMgr getInstance() {
        return INSTANCE;
    }

    public EmojiDrawableCtrl getEmojiDrawableCtrl() {
        return emojiDrawableCtrl;
    }

    public VideoEmojiCtrl getVideoEmojiCtrl() {
        return videoEmojiCtrl;
    }

    /** What the current conference allows; nothing outside a conference. */
    public static final class VideoEmojiCtrl {
        /** The emoji row (clap, thumbs up, heart, ...). */
        public boolean isNormalVideoEmojiReactionEnable() {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            // Outside a conference there is no context, so the row reports disabled.
            return context != null && context.isEmojiReactionEnabled();
        }

        /** The non-verbal feedback row (yes, no, slower, faster, raise hand). */
        public boolean isNVFVideoEmojiReactionEnable() {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            return context != null && context.isNonVerbalFeedbackEnabled();
        }
    }

    /** Images of the reactions: the emoji glyph, larger on tablets. */
    public static final class EmojiDrawableCtrl {
        /**
         * The index is the reaction code minus 1, so the order must match codes 1 to 6.
         */
        private static final String[] GLYPHS = {
                "\uD83D\uDC4F", // 1 clap
                "\uD83D\uDC4D", // 2 thumbs up
                "\u2764\uFE0F", // 3 heart
                "\uD83D\uDE02", // 4 joy
                "\uD83D\uDE2E", // 5 open mouth
                "\uD83C\uDF89", // 6 tada
        };

        /** The image of a reaction code for a device type; null for an unknown code. */
        public Drawable getNormalVideoReactionDrawable(int reaction, int deviceType) {
            // Codes outside 1..6, including 0 and negatives, have no image.
            if (reaction < 1 || reaction > GLYPHS.length) {
                return null;
            }
            int sizeDp = deviceType == DeviceUtil.DEVICE_TYPE_TABLET ? 40 : 32;
            // For example, 32 dp at density 2.0 gives 64 px, and 40 dp at density 3.0 gives 120
            // px. The density comes from the system display metrics.
            int sizePx = Math.round(sizeDp * Resources.getSystem().getDisplayMetrics().density);
            // Each call returns a new drawable, so alpha or bounds set by one caller do not reach
            // another.
            return new EmojiDrawable(GLYPHS[reaction - 1], sizePx);
        }
    }

    /** Draws one emoji glyph centred in a square of the given size. */
    static final class EmojiDrawable extends Drawable {
        private final String glyph;
        private final int sizePx;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String glyph, int sizePx) {
            this.glyph = glyph;
            this.sizePx = sizePx;
            paint.setTextAlign(Paint.Align.CENTER);
            // Text at 80% of the box leaves a margin around the glyph; a 64 px box gets a 51.2 px
            // text size.
            paint.setTextSize(sizePx * 0.8f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // ascent is negative, so this moves the baseline down until the glyph's middle sits at
            // the centre. For example, ascent -40 and descent 10 put the baseline 15 px below
            // centre.
            float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(glyph, bounds.exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return sizePx;
        }

        @Override
        public int getIntrinsicHeight() {
            return sizePx;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the glyph leaves the corners of its square transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
