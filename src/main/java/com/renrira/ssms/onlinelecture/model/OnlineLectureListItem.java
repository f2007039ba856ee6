package com.renrira.ssms.onlinelecture.model;

/**
 * A row of the lecture list answer (rest/online_lectures/lectures), which no screen reads yet.
 */
public class OnlineLectureListItem {
}
