package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the messenger's protocol messages: immutable values made through builders. */
public final class IMProtos {
    private IMProtos() {
    }

    /**
     * A group's (channel's) settings. Announce type: 0 everyone may post, 1 only admins, 2 admins
     * and the announcers list.
     */
    public static final class zGroupProperty {
        private final boolean isPublic;
        private final boolean isRestrictSameOrg;
        private final boolean isNewMemberCanSeeMessageHistory;
        private final boolean isMuc;
        private final boolean isExternalUsersCanAddExternalUsers;
        private final int announceType;
        private final List<String> announcers;

        private zGroupProperty(Builder builder) {
            isPublic = builder.isPublic;
            isRestrictSameOrg = builder.isRestrictSameOrg;
            isNewMemberCanSeeMessageHistory = builder.isNewMemberCanSeeMessageHistory;
            isMuc = builder.isMuc;
            isExternalUsersCanAddExternalUsers = builder.isExternalUsersCanAddExternalUsers;
            announceType = builder.announceType;
            announcers = Collections.unmodifiableList(new ArrayList<>(builder.announcers));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public boolean getIsRestrictSameOrg() {
            return isRestrictSameOrg;
        }

        public boolean getIsNewMemberCanSeeMessageHistory() {
            return isNewMemberCanSeeMessageHistory;
        }

        public boolean getIsMuc() {
            return isMuc;
        }

        public boolean getIsExternalUsersCanAddExternalUsers() {
            return isExternalUsersCanAddExternalUsers;
        }

        public int getAnnounceType() {
            return announceType;
        }

        public List<String> getAnnouncersList() {
            return announcers;
        }

        public static final class Builder {
            private boolean isPublic;
            private boolean isRestrictSameOrg;
            private boolean isNewMemberCanSeeMessageHistory;
            private boolean isMuc;
            private boolean isExternalUsersCanAddExternalUsers;
            private int announceType;
            private final List<String> announcers = new ArrayList<>();

            public Builder setIsPublic(boolean v) {
                isPublic = v;
                return this;
            }

            public Builder setIsRestrictSameOrg(boolean v) {
                isRestrictSameOrg = v;
                return this;
            }

            public Builder setIsNewMemberCanSeeMessageHistory(boolean v) {
                isNewMemberCanSeeMessageHistory = v;
                return this;
            }

            public Builder setIsMuc(boolean v) {
                isMuc = v;
                return this;
            }

            public Builder setIsExternalUsersCanAddExternalUsers(boolean v) {
                isExternalUsersCanAddExternalUsers = v;
                return this;
            }

            public Builder setAnnounceType(int v) {
                announceType = v;
                return this;
            }

            /**
             * A null element in the list is kept in this stub, whereas builders generated by
             * Protocol Buffers throw NullPointerException for any null element passed to addAll.
             */
            public Builder addAllAnnouncers(List<String> jids) {
                announcers.addAll(jids);
                return this;
            }

            public zGroupProperty build() {
                return new zGroupProperty(this);
            }
        }
    }
}
