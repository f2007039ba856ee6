/*
 * Picks which parent, father or mother, a guardian model takes.
 */
package com.renrira.ssms.student.edit.fatherInfo;

public enum GuardianType {
    FATHER, MOTHER
}
