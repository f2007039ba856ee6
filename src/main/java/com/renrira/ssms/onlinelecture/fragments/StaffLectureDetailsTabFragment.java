/*
 * Shows one online lecture's details to staff inside a tab. The lecture id comes from the fragment
 * arguments, and getLectureDetail fetches a StaffLectureDetail that onReceivedLectureDetail
 * spreads over the title, status, sections, teacher and a list of attachment rows.
 * Swipe-to-refresh and the completion callbacks of starting or joining a live session call
 * refreshData, which reloads the same lecture without the progress indicator. Start and join each
 * ask for confirmation, call the server, then pass the returned JSON, tagged with the lecture id,
 * to the live-stream handler registered for its platform. Each attachment row shows a YouTube
 * thumbnail, an open-link view or a download/open icon, chosen from its source.
 */
package com.renrira.ssms.onlinelecture.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.gallery.image.model.AlbumPhoto;
import com.renrira.ssms.gallery.image.model.PhotoAlbum;
import com.renrira.ssms.helper.youtube.YouTubeStandalonePlayer;
import com.renrira.ssms.helper.youtube.YoutubeHelper;
import com.renrira.ssms.livestream.LiveStreamRegistry;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.FileResource;
import com.renrira.ssms.model.ResourceAttachment;
import com.renrira.ssms.onlinelecture.StaffOnlineLectureDetailActivity;
import com.renrira.ssms.onlinelecture.model.LectureType;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.onlinelecture.model.StaffLectureDetail;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.DownloadFileAsync;
import com.renrira.ssms.util.FileFinder;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Must be created through newInstance so the lecture id is in its arguments; onCreate calls
 * requireArguments, which throws when no arguments were set.
 */
public class StaffLectureDetailsTabFragment extends BaseFragment {
    private static final String KEY_LECTURE_PK = "lecture_pk";

    private TextView titleTextView;

    private TextView descTextView;

    private View statusView;

    private TextView statusTextView;

    private ImageView statusIconView;

    private TextView timeTextView;

    private TextView chapterTextView;

    private TextView sectionsTextView;

    private TextView teacherTextView;

    private TextView durationTextView;

    private View durationView;

    private View startButtonView;

    private View joinButtonView;

    private LinearLayout attachmentContainer;

    private View lectureResourceLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View lectureReminderButton;

    /**
     * Zero when no id was passed; every fetch and the reminder button require it to be positive.
     */
    private long lecturePk;

    /**
     * The id is kept in the arguments Bundle rather than only in a field, so the framework
     * restores it when the fragment is recreated and onCreate reads it again.
     */
    public static StaffLectureDetailsTabFragment newInstance(long lecturePk) {
        StaffLectureDetailsTabFragment fragment = new StaffLectureDetailsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_LECTURE_PK, lecturePk);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the key is absent, and the lecturePk > 0 checks then skip every
        // fetch.
        lecturePk = requireArguments().getLong(KEY_LECTURE_PK, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_lecture_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

        titleTextView = view.findViewById(R.id.title);
        statusView = view.findViewById(R.id.status_view);
        statusTextView = view.findViewById(R.id.status_text_view);
        statusIconView = view.findViewById(R.id.status);
        descTextView = view.findViewById(R.id.description);
        timeTextView = view.findViewById(R.id.time);
        chapterTextView = view.findViewById(R.id.chapter_text_view);
        sectionsTextView = view.findViewById(R.id.sections);
        teacherTextView = view.findViewById(R.id.staff_name);
        durationTextView = view.findViewById(R.id.duration);
        durationView = view.findViewById(R.id.duration_view);
        startButtonView = view.findViewById(R.id.start_button);
        joinButtonView = view.findViewById(R.id.join_button);
        attachmentContainer = view.findViewById(R.id.attachment_container);
        lectureResourceLayout = view.findViewById(R.id.lecture_resource_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        lectureReminderButton = view.findViewById(R.id.lectureReminderButton);

        // Pull-to-refresh reloads without the blocking progress indicator; refreshData stops the
        // spinner itself when there is no valid id.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        // The reminder is sent by the hosting activity, so in any other host activity the click
        // does nothing.
        lectureReminderButton.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof StaffOnlineLectureDetailActivity) {
                ((StaffOnlineLectureDetailActivity) activity).sendLectureReminder();
            }
        });

        setHideableView(view.findViewById(R.id.parent_view));
        // Only this first load shows the progress indicator; later reloads go through refreshData
        // with showLoading false.
        if (lecturePk > 0) {
            getLectureDetail(true, lecturePk, this::onReceivedLectureDetail);
        }
    }

    public void refreshData() {
        if (lecturePk > 0) {
            getLectureDetail(false, lecturePk, this::onReceivedLectureDetail);
        } else {
            // With nothing to reload, the spinner started by the swipe gesture has to be stopped
            // here or it would keep spinning.
            stopSwipeRefreshing();
        }
    }

    private void stopSwipeRefreshing() {
        // The layout is null before onViewCreated, and checking isRefreshing skips a redundant
        // change when the load was not started by a swipe.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A failed request arrives here as null: only the spinner is stopped and the values from the
     * previous load stay on screen.
     */
    private void onReceivedLectureDetail(StaffLectureDetail staffLectureDetail) {
        stopSwipeRefreshing();
        if (staffLectureDetail == null) {
            return;
        }

        // The reminder button needs permission from AppContextHelper, a lecture that has not
        // passed and a valid id; otherwise it is removed from the layout.
        if (AppContextHelper.isSendLectureReminderAllowed(getContext())
                && !staffLectureDetail.isPassed()
                && lecturePk > 0) {
            lectureReminderButton.setVisibility(View.VISIBLE);
        } else {
            lectureReminderButton.setVisibility(View.GONE);
        }

        titleTextView.setText(staffLectureDetail.getTitle());
        setActionBarSubtitle(staffLectureDetail.getLecture_date());

        // Option_Id picks the action: 1 shows only Start, 2 shows only Join, and any other value
        // hides both.
        startButtonView.setVisibility(staffLectureDetail.getOption_Id() == 1 ? View.VISIBLE : View.GONE);
        joinButtonView.setVisibility(staffLectureDetail.getOption_Id() == 2 ? View.VISIBLE : View.GONE);

        // Listeners are set again on each load; they read the lecturePk field, which does not
        // change after onCreate.
        joinButtonView.setOnClickListener(v -> joinOnlineLectureWithAlert(lecturePk));

        startButtonView.setOnClickListener(v -> startOnlineLectureWithAlert(lecturePk));


        // A null result is treated as an unknown type, and the status colours, text and time then
        // keep whatever they showed before.
        LectureType lectureType = LectureType.valueOf(staffLectureDetail.getType_id());
        if (lectureType != null) {
            Drawable icon = statusIconView.getDrawable();
            // Each case sets one colour on both the icon tint and the status text: the success
            // attribute for upcoming, the error attribute for ongoing and waiting, and a fixed
            // high-emphasis colour for past lectures.
            switch (lectureType) {
                case UPCOMING:
                    statusView.setVisibility(View.VISIBLE);
                    icon = DrawableCompat.wrap(icon);
                    @ColorInt int colorUpcomingStatus = Util.getAttributeColor(requireContext(), R.attr.colorSuccess);
                    DrawableCompat.setTint(icon, colorUpcomingStatus);
                    statusTextView.setTextColor(colorUpcomingStatus);
                    statusTextView.setText("live");
                    // Upcoming and past lectures read "at" the start time, while ongoing ones read
                    // "since" it.
                    timeTextView.setText(String.format("at %s", staffLectureDetail.getStart_time()));
                    break;
                case PAST:
                    icon = DrawableCompat.wrap(icon);
                    @ColorInt
                    int colorPastStatus = Util.getColor(requireContext(), R.color.material_on_surface_emphasis_high_type);
                    DrawableCompat.setTint(icon, colorPastStatus);
                    statusTextView.setTextColor(colorPastStatus);
                    statusTextView.setText("was live");
                    timeTextView.setText(String.format("at %s", staffLectureDetail.getStart_time()));
                    break;
                case ONGOING:
                    icon = DrawableCompat.wrap(icon);
                    @ColorInt int colorOngoingStatus = Util.getAttributeColor(requireContext(), R.attr.colorError);
                    DrawableCompat.setTint(icon, colorOngoingStatus);
                    statusTextView.setTextColor(colorOngoingStatus);
                    statusTextView.setText("live");
                    timeTextView.setText(String.format("since %s", staffLectureDetail.getStart_time()));
                    break;
                case WAITING:
                    icon = DrawableCompat.wrap(icon);
                    @ColorInt int colorError = Util.getAttributeColor(requireContext(), R.attr.colorError);
                    DrawableCompat.setTint(icon, colorError);
                    statusTextView.setTextColor(colorError);
                    statusTextView.setText("waiting to get live");
                    // A waiting lecture shows no start time, so text left from an earlier load is
                    // cleared.
                    timeTextView.setText("");
                    break;
            }
        }

        // TextUtils.isEmpty treats both null and an empty string as absent, so the view is hidden
        // instead of showing a blank line.
        if (!TextUtils.isEmpty(staffLectureDetail.getDescription())) {
            descTextView.setText(staffLectureDetail.getDescription());
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setVisibility(View.GONE);
        }

        // This runs after the status switch, so isLiveLecture, not the lecture type, finally
        // decides whether statusView is shown.
        if (staffLectureDetail.isLiveLecture()) {
            durationView.setVisibility(View.VISIBLE);
            durationTextView.setText(staffLectureDetail.getDuration());
            statusView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(staffLectureDetail.getChapter_name())) {
            chapterTextView.setVisibility(View.VISIBLE);
            chapterTextView.setText(staffLectureDetail.getChapter_name());
        } else {
            chapterTextView.setVisibility(View.GONE);
        }

        // Builds one line of chip-like labels. Each name is padded with a space on both sides and
        // highlighted, then followed by one separator space that is not highlighted. For sections
        // A and BC the highlighted spans are [0,3) and [4,8).
        SpannableStringBuilder chipsText = new SpannableStringBuilder("");
        if (!CollectionsUtil.isEmpty(staffLectureDetail.getSections())) {
            int start = 0;
            for (ClassSection section : staffLectureDetail.getSections()) {
                String sectionText = " " + section.getName() + " ";
                chipsText.append(sectionText).append(" ");
                // end is the exclusive end of the padded name. start then moves past the name and
                // the separator, which keeps the offsets in step with what append added.
                int end = sectionText.length() + start;
                chipsText.setSpan(
                        new BackgroundColorSpan(Util.getAttributeColor(requireContext(), R.attr.colorSecondary)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += sectionText.length() + 1;
            }
        }
        // With no sections the builder stays empty, so the chips from a previous load are cleared
        // rather than kept.
        sectionsTextView.setText(chipsText);
        sectionsTextView.setTextColor(Util.getAttributeColor(requireContext(), R.attr.colorOnSecondary));

        teacherTextView.setText(String.format("By: %s", staffLectureDetail.getTeacher_name()));

        addAttachments(requireContext(), attachmentContainer, lectureResourceLayout, staffLectureDetail.getResources(),
                new PhotoAlbum(), new ArrayList<>());
    }

    /**
     * The date becomes the subtitle only when the host is an AppCompatActivity that has a support
     * action bar; otherwise nothing changes.
     */
    private void setActionBarSubtitle(String lecture_date) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) supportActionBar.setSubtitle(lecture_date);
        }
    }


    /**
     * Nothing is sent to the server until the user confirms; Cancel only dismisses the dialog.
     */
    public void startOnlineLectureWithAlert(long lecturePk) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setMessage("Are you sure you want to start.");
        builder.setPositiveButton("Start", (dialog, which) -> startOnlineLecture(lecturePk));
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    public void joinOnlineLectureWithAlert(long lecturePk) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setMessage("Are you sure you want to join.");
        builder.setPositiveButton("Join", (dialog, which) -> joinOnlineLecture(lecturePk));
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * On success the response names the streaming platform. The lecture id is added to that JSON
     * before it goes to the platform handler, and refreshData is passed to the handler as its
     * completion callback. A response without a platform, or a failure, only hides the progress
     * indicator.
     */
    private void joinOnlineLecture(long lecturePk) {
        User user = Util.getUser(requireContext());
        showProgress(true);
        OnlineLecture.studentLectureJoined(getValidContext(), user.getToken(), lecturePk, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject liveModel) {
                hideProgress();
                if (liveModel != null && liveModel.has("platform")) {
                    liveModel.addProperty("lecture_pk", lecturePk);
                    // The handler is looked up in LiveStreamRegistry by the platform string from
                    // the response.
                    LiveStreamRegistry.get(liveModel.get("platform").getAsString())
                            .join(requireContext(), liveModel, () -> refreshData());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
            }
        });
    }

    /**
     * Mirrors joinOnlineLecture, but calls startLecture and the handler's start method instead of
     * join.
     */
    private void startOnlineLecture(long lecturePk) {
        User user = Util.getUser(requireContext());
        showProgress(true);
        OnlineLecture.startLecture(getValidContext(), user.getToken(), lecturePk, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject liveModel) {
                hideProgress();
                if (liveModel != null && liveModel.has("platform")) {
                    liveModel.addProperty("lecture_pk", lecturePk);
                    LiveStreamRegistry.get(liveModel.get("platform").getAsString())
                            .start(requireContext(), liveModel, () -> {
                                refreshData();
                            });
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
            }
        });
    }

    /**
     * Wraps the server callback so that both outcomes hide the progress indicator and reach the
     * same listener. A failure is reported as a null detail, which is how onReceivedLectureDetail
     * tells it apart from a success.
     */
    private void getLectureDetail(boolean showLoading, long lecturePk,
                                  OnSuccessListener<StaffLectureDetail> onSuccessListener) {
        User user = Util.getUser(requireContext());
        if (showLoading) {
            showProgress(true);
        }
        OnlineLecture.staffOnlineLectureDetail(getValidContext(), user.getToken(), lecturePk,
                new Callback<StaffLectureDetail>() {
                    @Override
                    public void onSuccess(StaffLectureDetail response) {
                        showProgress(false);
                        onSuccessListener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showProgress(false);
                        onSuccessListener.onSuccess(null);
                    }
                });
    }

    /**
     * Rebuilds the resource section on each load. When there are no resources the whole section is
     * hidden; otherwise one row is inflated per resource in iteration order. The album and photo
     * list arguments are not read here.
     */
    private void addAttachments(Context context, LinearLayout container, View resourceLayout,
                                @Nullable Collection<ResourceAttachment> resources, PhotoAlbum album,
                                List<AlbumPhoto> photos) {
        // Clearing first stops repeated refreshes from stacking duplicate rows.
        container.removeAllViews();

        if (CollectionsUtil.isEmpty(resources)) {
            resourceLayout.setVisibility(View.GONE);
            return;
        } else {
            resourceLayout.setVisibility(View.VISIBLE);
        }

        // Counts the rows in order; each row's number goes to its download task.
        int position = 0;
        for (ResourceAttachment resource : resources) {
            View fileLayout = LayoutInflater.from(context)
                    .inflate(R.layout.lecture_resource_layout, container, false);
            ImageView downloadFile = fileLayout.findViewById(R.id.download_file);
            TextView titleView = fileLayout.findViewById(R.id.title);
            titleView.setText(resource.getTitle());
            ImageView youtubeThumbnail = fileLayout.findViewById(R.id.youtube_thumbnail);
            View openLinkView = fileLayout.findViewById(R.id.open_link_view);

            // All three listeners are attached to every row; the visibility set below decides
            // which of those controls can actually be tapped.
            addDownloadClickListener(context, position, resource, downloadFile);
            addYoutubeIconClickListener(context, resource, youtubeThumbnail);
            addOpenLinkViewListener(context, resource, openLinkView);

            String source = resource.getSource();
            if (source != null) {
                // Matching ignores case. A null source is handled like an attachment, and any
                // other non-null source outside the three cases leaves the row's views as the
                // layout inflated them.
                switch (source.toLowerCase()) {
                    case "youtube":
                        youtubeThumbnail.setVisibility(View.VISIBLE);
                        downloadFile.setVisibility(View.GONE);
                        openLinkView.setVisibility(View.GONE);
                        // YoutubeHelper turns the resource link into a thumbnail URL, and Glide
                        // shows the no-thumbnail drawable while the image loads.
                        Glide.with(context.getApplicationContext())
                                .load(YoutubeHelper.getYoutubeVideoThumbnailUrl(resource.getLink()))
                                .placeholder(R.drawable.no_thumbnail)
                                .dontAnimate()
                                .into(youtubeThumbnail);
                        break;
                    case "link":
                        youtubeThumbnail.setVisibility(View.GONE);
                        downloadFile.setVisibility(View.GONE);
                        openLinkView.setVisibility(View.VISIBLE);
                        break;
                    case "attachment":
                        updateDownloadOptionView(context, resource, downloadFile, youtubeThumbnail, openLinkView);
                        break;
                }
            } else {
                updateDownloadOptionView(context, resource, downloadFile, youtubeThumbnail, openLinkView);
            }
            position++;
            container.addView(fileLayout);
        }
    }

    /**
     * Shows only the download control and picks its icon from whether FileFinder already finds the
     * file under Downloads: the open-archive icon if it is found, the download icon otherwise.
     */
    private void updateDownloadOptionView(Context context, ResourceAttachment resource, ImageView downloadFile,
                                          ImageView youtubeThumbnail, View openLinkView) {
        youtubeThumbnail.setVisibility(View.GONE);
        downloadFile.setVisibility(View.VISIBLE);
        openLinkView.setVisibility(View.GONE);

        FileResource attachment = Util.convert(resource.getAttachment(), FileResource.class);
        // The attachment's own pk is used when present and the resource's pk otherwise; the
        // download click uses the same rule, so both refer to the same file id.
        long pk = attachment.getPk() == null ? resource.getPk() : attachment.getPk();
        if (FileFinder.findFile(context, attachment.getOriginal_file_name(), attachment.getCtype(), pk, "Downloads")) {
            downloadFile.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_open_archive));
        } else {
            downloadFile.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_download));
        }
    }

    /**
     * The link is checked at click time, so a resource without a link only logs an error and opens
     * nothing.
     */
    private void addOpenLinkViewListener(Context context, ResourceAttachment resource, View openLinkView) {
        openLinkView.setOnClickListener(view -> {
            if (resource.getLink() != null) {
                Util.openLink(context, resource.getLink());
            } else {
                Log.e("Download Link", "Link not found to open");
            }
        });
    }

    private void addYoutubeIconClickListener(Context context, ResourceAttachment resource,
                                             ImageView youtubeThumbnail) {
        // The whole link is passed to YouTubeStandalonePlayer.createVideoIntent, and the intent is
        // started from the context that addAttachments received.
        youtubeThumbnail.setOnClickListener(view -> {
            if (resource.getLink() != null) {
                Intent openYoutubeVideoIntent = YouTubeStandalonePlayer.createVideoIntent(requireContext(),
                        resource.getLink());
                context.startActivity(openYoutubeVideoIntent);
            } else {
                Log.e("Youtube Video", "Video Id not found to play");
            }
        });
    }


    private void addDownloadClickListener(Context context, int position, ResourceAttachment resource,
                                          ImageView downloadFile) {
        downloadFile.setOnClickListener(view -> {
            // The attachment is converted again on each click, with the same pk fallback as
            // updateDownloadOptionView. DownloadFileAsync then runs on the attachment URL with the
            // string Lectures, the row position and the resource title.
            FileResource attachment = Util.convert(resource.getAttachment(), FileResource.class);

            long pk = attachment.getPk() == null ? resource.getPk() : attachment.getPk();
            new DownloadFileAsync(context, attachment.getOriginal_file_name(), attachment.getCtype(), position, pk,
                    "Lectures", resource.getTitle()).execute(attachment.getUrl());
        });
    }
}
