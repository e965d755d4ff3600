package epic.mychart.android.library.telemedicine.vidyo;

/**
 * The video SDK's events, as the Message.what codes the chart manager posts to the visit screen.
 */
public enum VidyoMessageType {
    /**
     * Message.what carries these numbers, so they must not change. Reordering the constants is
     * harmless, but renumbering one breaks every sender.
     */
    UNKNOWN(0),
    CALL_STARTED(1),
    CALL_ENDED(2),
    MSG_BOX(3),
    SWITCH_CAMERA(4),
    LINKENDPOINT_SUCCESSFUL(5),
    LOGIN_SUCCESSFUL(6),
    LOGOUT(7),
    SHOW_VIDEO(8),
    SHOW_WAITINGROOM(9),
    MUTE_AUDIO(10),
    UNMUTE_AUDIO(11),
    MUTE_VIDEO(12),
    UNMUTE_VIDEO(13),
    SERVER_MUTED_VIDEO(14),
    SERVER_MUTED_AUDIO(15),
    VIDYO_ERROR(16),
    VIDYO_KICKED_OUT(17),
    VIDYO_LOST_CONNECTION(18);

    private final int value;

    VidyoMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type of a code; UNKNOWN for a code no type has.
     */
    public static VidyoMessageType valueOf(int value) {
        // Linear search over the types. An unmatched code, negative ones included, gives UNKNOWN
        // instead of an exception.
        for (VidyoMessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
