/*
 * A compose screen configured by createIntent's extras: the type picks the title and is sent with
 * the message, and the attachment flag shows or hides the attach button. The chooser's result is
 * kept in onActivityResult. send then checks the text, reads the file whole into Base64, and posts
 * everything with the user's token, closing the screen once the server accepts.
 */
package com.renrira.ssms.communication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.helper.ContentUriUtils;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

/**
 * Writes a broadcast or a group message and sends it, with a file attached where the user may
 * send one.
 */
public class ComposeCommunicationActivity extends BaseActivity {
    /**
     * Lets onActivityResult match the chooser's result to this request.
     */
    private static final int REQUEST_ATTACHMENT = 71;

    private EditText message;
    private TextView attachmentName;
    /**
     * Null until a file is chosen; a later choice replaces it.
     */
    private Uri attachment;

    public static Intent createIntent(Context context, boolean canSendAttachment, String communicationType) {
        return new Intent(context, ComposeCommunicationActivity.class)
                .putExtra("can_send_attachment", canSendAttachment)
                .putExtra("communication_type", communicationType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_communication);
        String type = getIntent().getStringExtra("communication_type");
        // Only the exact type Broadcast gets its own title; any other value, null included, is
        // titled as a group message.
        setupToolbar("Broadcast".equals(type) ? "New Broadcast" : "New Group Message", null, true);
        message = findViewById(R.id.compose_message);
        attachmentName = findViewById(R.id.compose_attachment_name);
        View attach = findViewById(R.id.compose_attach);
        // Without the extra the button is hidden, so no file can be attached.
        attach.setVisibility(getIntent().getBooleanExtra("can_send_attachment", false) ? View.VISIBLE : View.GONE);
        attach.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_ATTACHMENT));
        findViewById(R.id.compose_send).setOnClickListener(v -> send(type));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or an empty result keeps any earlier attachment.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            attachment = data.getData();
            attachmentName.setText(ContentUriUtils.getName(this, attachment));
        }
    }

    private void send(String type) {
        String text = message.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces is refused as well.
        if (TextUtils.isEmpty(text)) {
            message.setError("Write a message");
            return;
        }
        String name = null;
        String content = null;
        if (attachment != null) {
            try (InputStream in = getContentResolver().openInputStream(attachment)) {
                // The whole file is held in memory. Base64 grows it by a third, so 300 KB becomes
                // 400 KB of text, and NO_WRAP keeps it on one line.
                content = Base64.encodeToString(Util.readBytes(in), Base64.NO_WRAP);
                // The displayed name is sent as the file's name.
                name = attachmentName.getText().toString();
            } catch (IOException e) {
                Util.showToast(this, "The attachment can't be read");
                // Nothing is sent when the file can't be read, and no progress dialog is showing
                // yet.
                return;
            }
        }
        showProgress("Sending..");
        // The name and content stay null when nothing is attached.
        ServiceLoader.createService(AppService.class)
                .sendCommunication("mobile", Util.getUser(this).getToken(), type, text, name, content)
                .enqueue(new CallbackHandlerImpl<JsonElement>(this, true, true, JsonElement.class) {
                    @Override
                    protected void success(JsonElement body) {
                        hideProgress();
                        Util.showToast(ComposeCommunicationActivity.this, "Message sent");
                        finish();
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        // The screen stays open with the text kept, so sending can be retried.
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }
}
