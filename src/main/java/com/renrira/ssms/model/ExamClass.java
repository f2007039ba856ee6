package com.renrira.ssms.model;

/**
 * A class section that marks are entered for; pk is the section's.
 */
public class ExamClass extends ClassSection {
}
