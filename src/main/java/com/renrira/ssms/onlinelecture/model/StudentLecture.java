package com.renrira.ssms.onlinelecture.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * A page of the student's lectures, ordered by their type.
 */
@Getter
public class StudentLecture {
    private List<Lecture> lectures;

    @Getter
    public static class Lecture {
        private long pk;
        private String name;
        private String subject;
        private String teacher;
        private String joined_on;
        @SerializedName("start_date_time")
        private String startDateTime;
        /** The LectureType id; the list groups by it. */
        @SerializedName("type_id")
        private int typeId;
        @SerializedName("type_name")
        private String lectureType;
        @SerializedName("is_live")
        private boolean liveLecture;
    }
}
