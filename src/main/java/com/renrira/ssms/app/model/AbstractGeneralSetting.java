/*
 * Lombok generates the getters, setters and toString for these general settings; the two Float
 * fields can be null, while the primitive flags and ints default to false and 0.
 */
package com.renrira.ssms.app.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AbstractGeneralSetting {
	private boolean restrict_password_reset;
	private boolean disable_text_to_speech;
	private Float text_to_speech_pitch;
	private Float text_to_speech_rate;
	private boolean restrict_screen_capture;
	private String pdf_viewer;
	private int max_message_length;
	private boolean show_bank_details;
	private boolean hide_teacher_in_subjects;
	private String dashboard_layout;
	private int night_mode;
}
