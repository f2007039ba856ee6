package com.renrira.ssms.student.edit;

import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * An editor of one section of the student's profile. It edits the model passed in under "data";
 * Save sends that model through StudentProfileUpdateRepository, tells the profile screens that it
 * changed, and closes. A refusal is shown as the server words it, and the editor stays open.
 */
public abstract class AbstractStudentEditInfoActivity extends BaseActivity {
    private Parcelable data;

    /**
     * The same instance on every call, so the edits made to it are the ones that are saved.
     */
    protected Parcelable getData() {
        if (data == null) {
            // Read from the intent only on the first call. Later calls return the instance the
            // editor has changed.
            data = getIntent().getParcelableExtra("data");
        }
        return data;
    }

    /**
     * The section that the server updates.
     */
    protected abstract String getUpdateType();

    /**
     * Takes what the server answered to a save into the model; nothing by default.
     */
    protected void prepareData(Parcelable data, JsonObject json) {
    }

    /**
     * The files sent with the model; none by default.
     */
    protected List<MultipartBody.Part> getFiles() {
        return Collections.emptyList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_profile_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_profile) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        showProgress("Saving...");
        // The model and files are taken at the moment Save is tapped, with every edit made so far.
        StudentProfileUpdateRepository.of(this).updateInfo(getUpdateType(), getData(), getFiles(), new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                Parcelable saved = getData();
                // A null answer skips prepareData, but the save still counts as done.
                if (json != null) {
                    prepareData(saved, json);
                }
                // Always sent. The profile extra is only added when the model can convert itself,
                // so otherwise receivers get a null profile.
                Intent update = new Intent(StudentProfileUpdateReceiver.ACTION);
                if (saved instanceof ConvertibleToStudentProfile) {
                    update.putExtra(StudentProfileUpdateReceiver.EXTRA_PROFILE,
                            new Gson().toJson(((ConvertibleToStudentProfile) saved).toProfileData()));
                }
                LocalBroadcastManager.getInstance(AbstractStudentEditInfoActivity.this).sendBroadcast(update);
                // The server's "message" takes the place of the default "Saved".
                Util.showToast(AbstractStudentEditInfoActivity.this, json != null && json.has("message")
                        ? json.get("message").getAsString() : "Saved");
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                // The editor stays open with its edits kept in the model, so Save sends them
                // again.
                Util.showToast(AbstractStudentEditInfoActivity.this, throwable.getMessage());
            }
        });
    }
}
