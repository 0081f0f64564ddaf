package com.obvodor.footballtracker.model;

/**
 * A friend of the user as kept in the friends table: the state of the friendship.
 */
public class Friend {

    /**
     * State of a friendship; getValue() is the number stored in the status_friend column.
     */
    public enum FriendStatus {
        PENDANT(0), ACCEPTED(1), IGNORED(2);

        private final int value;

        FriendStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The status stored as value; an unknown value counts as a request still pending.
         */
        public static FriendStatus fromInt(int value) {
            for (FriendStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return PENDANT;
        }
    }

    private FriendStatus status = FriendStatus.PENDANT;

    public FriendStatus getStatus() {
        return status;
    }

    public void setStatus(FriendStatus status) {
        this.status = status;
    }
}
