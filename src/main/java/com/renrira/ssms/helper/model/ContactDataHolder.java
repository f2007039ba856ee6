/*
 * Keeps a list of class sections in which the pk decides sameness, so adding a section whose pk is
 * already present replaces it.
 */
package com.renrira.ssms.helper.model;

import com.renrira.ssms.model.ClassSection;

import java.util.ArrayList;

/**
 * The class sections chosen as recipients, each held once (by pk).
 */
public class ContactDataHolder {
    private final ArrayList<ClassSection> classSections = new ArrayList<>();

    public ArrayList<ClassSection> getClassSections() {
        return classSections;
    }

    public void addClassSection(ClassSection classSection) {
        // Removing first keeps each pk once. Re-adding moves the section to the end; for example,
        // adding pk 7 to [7, 3] gives [3, 7].
        removeClassSection(classSection);
        classSections.add(classSection);
    }

    public void removeClassSection(ClassSection classSection) {
        classSections.removeIf(cs -> cs.getPk() == classSection.getPk());
    }
}
