/*
 * Whether attachments may be sent, read from the JSON field "attachment" into attachmentAllowed.
 */
package com.renrira.ssms.app.model.student;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommunicationSetting {
    @SerializedName("attachment")
    private boolean attachmentAllowed;
}
