/*
 * Describes one app menu entry as two drawable resource ids, a target activity and an optional
 * iconName that can override both drawables by resource name. The static constants pair fixed
 * drawables with activities. The activity is also kept as its class name, because the class field
 * is transient and Gson, which skips transient fields by default, saves only the name;
 * getTargetActivityClass resolves the name back with Class.forName. The Parcel form carries the
 * two ids and the class name only, so iconName does not survive parceling.
 */
package com.renrira.ssms.app.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;

import com.renrira.ssms.FacebookActivity;
import com.renrira.ssms.InstagramActivity;
import com.renrira.ssms.NewsActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.WebsiteActivity;
import com.renrira.ssms.WhatsAppActivity;
import com.renrira.ssms.YouTubeActivity;
import com.renrira.ssms.achievements.AchievementActivity;
import com.renrira.ssms.achievements.StaffAchievementsActivity;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.circulars.CircularActivity;
import com.renrira.ssms.exam.StudentExamScheduleActivity;
import com.renrira.ssms.gallery.image.PhotoAlbumsActivity;
import com.renrira.ssms.gallery.video.VideoGalleryActivity;
import com.renrira.ssms.student.StudentEventCalendarActivity;
import com.renrira.ssms.thought.ThoughtOfTheDayActivity;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AppMenu implements Parcelable  {

	private int iconDrawable;
	private int imageDrawable;
	private transient Class<?> targetActivityClass;
	/**
	 * Lombok makes these accessors private, so className changes only through the constructors and
	 * setTargetActivityClass.
	 */
	@Getter(AccessLevel.PRIVATE)
	@Setter(AccessLevel.PRIVATE)
	private String className;

	/**
	 * When set, this is looked up as a drawable resource name and takes precedence over both ids.
	 */
	private String iconName;

	/**
	 * These instances are shared and have public Lombok setters, so changing one changes it for
	 * every user of the constant.
	 */
	public static final  AppMenu PHOTO_ALBUM = new AppMenu(R.drawable.ic_image_gallery, R.drawable.image_gallery, PhotoAlbumsActivity.class);
	public static final  AppMenu STUDENT_EVENT_CALENDAR = new AppMenu(R.drawable.ic_event_calendar, R.drawable.event_calendar, StudentEventCalendarActivity.class);
	public static final  AppMenu STUDENT_CIRCULAR = new AppMenu(R.drawable.ic_notice, R.drawable.notice, CircularActivity.class);
	public static final  AppMenu NEWS = new AppMenu(R.drawable.ic_news, R.drawable.news, NewsActivity.class);
	public static final  AppMenu THOUGHT = new AppMenu(R.drawable.ic_idea, R.drawable.today_thought, ThoughtOfTheDayActivity.class);
	public static final  AppMenu STUDENT_VIDEO_GALLERY = new AppMenu(R.drawable.ic_video_gallery, R.drawable.video_gallery, VideoGalleryActivity.class);
	public static final  AppMenu STUDENT_ACHIEVEMENT = new AppMenu(R.drawable.ic_trophy, R.drawable.trophy, AchievementActivity.class);
	public static final  AppMenu STAFF_ACHIEVEMENT = new AppMenu(R.drawable.ic_trophy, R.drawable.trophy, StaffAchievementsActivity.class);
	public static final  AppMenu WHATSAPP = new AppMenu(R.drawable.ic_whatsapp_logo, R.drawable.whatsapp_logo_trans, WhatsAppActivity.class);
	public static final  AppMenu YOUTUBE = new AppMenu(R.drawable.ic_youtube, R.drawable.youtube_social_circle_red, YouTubeActivity.class);
	public static final  AppMenu FACEBOOK = new AppMenu(R.drawable.ic_facebook, R.drawable.ic_fb_logo_color, FacebookActivity.class);
	public static final  AppMenu INSTAGRAM = new AppMenu(R.drawable.ic_instagram, R.drawable.ic_ig_gradiant, InstagramActivity.class);
	public static final  AppMenu WEBSITE = new AppMenu(R.drawable.ic_web, R.drawable.web, WebsiteActivity.class);
	public static final  AppMenu EXAM_SCHEDULES = new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, StudentExamScheduleActivity.class);

	public AppMenu(int iconDrawable, int imageDrawable, Class<? extends BaseActivity> targetActivityClass) {
		this.iconDrawable = iconDrawable;
		this.imageDrawable = imageDrawable;
		this.targetActivityClass = targetActivityClass;
		// Keeps the name in step with the class, so the entry can be rebuilt after the transient
		// field is lost.
		this.className = targetActivityClass.getName();
	}

	public Class<?> getTargetActivityClass() {
		try {
			// Resolves the name again on each call; if lookup fails, whatever value the field held
			// before is returned, which may be null.
			targetActivityClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return targetActivityClass;
	}

	public Drawable getImageDrawable(Context context) {
		return getDrawable(context, imageDrawable);
	}

	public Drawable getIconDrawable(Context context) {
		return getDrawable(context, iconDrawable);
	}

	private Drawable getDrawable(Context context, int defaultDrawableId) {
		if (!TextUtils.isEmpty(iconName)) {
			// getIdentifier looks the name up in this app's package; for example, an iconName of
			// ic_news resolves to the same id as R.drawable.ic_news, while an unknown name gives
			// 0.
			int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
			if (resId != 0) {
				return AppCompatResources.getDrawable(context, resId);
			}
		}
		// Used when iconName is empty or names no drawable.
		return AppCompatResources.getDrawable(context, defaultDrawableId);
	}

	/**
	 * Leaves both ids at 0 and both class fields null until setters fill them.
	 */
	public AppMenu() {

	}

	/**
	 * Reads the two ints and then the name, in the same order writeToParcel writes them.
	 */
	protected AppMenu(Parcel in) {
		this.iconDrawable = in.readInt();
		this.imageDrawable = in.readInt();
		try {
			className = in.readString();
			// If the class cannot be found, className is kept but targetActivityClass stays null.
			targetActivityClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setTargetActivityClass(Class<?> targetActivityClass) {
		this.targetActivityClass = targetActivityClass;
		// The argument must not be null, since its name is read at once.
		this.className = targetActivityClass.getName();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes must match the Parcel constructor, or the values are read into
		// the wrong fields.
		dest.writeInt(this.iconDrawable);
		dest.writeInt(this.imageDrawable);
		// The stored class name, so a menu whose class was never resolved is written too.
		dest.writeString(this.className);
	}

	@Override
	public int describeContents() {
		// The Parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	/**
	 * Android's Parcelable contract needs this public static CREATOR to rebuild entries and their
	 * arrays.
	 */
	public static final Creator<AppMenu> CREATOR = new Creator<>() {
		@Override
		public AppMenu createFromParcel(Parcel in) {
			return new AppMenu(in);
		}

		@Override
		public AppMenu[] newArray(int size) {
			return new AppMenu[size];
		}
	};
}
