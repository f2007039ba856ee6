package com.renrira.ssms.app.model;

/**
 * The app's modules, one per user role; the name is the role as the server writes it.
 */
public enum Module {
    /**
     * Each name must match the server's role string; of compares them ignoring case.
     */
    STAFF("Staff"), STUDENT("Student"), GUEST("Guest");

    private final String name;

    Module(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The module of a role, ignoring case; null for an unknown role.
     */
    public static Module of(String role) {
        // A null or unknown role matches nothing and yields null, so callers must check.
        for (Module module : values()) {
            if (module.name.equalsIgnoreCase(role)) {
                return module;
            }
        }
        return null;
    }
}
