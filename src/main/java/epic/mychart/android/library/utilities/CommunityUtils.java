package epic.mychart.android.library.utilities;

/**
 * Linked health-system records (the community).
 */
public class CommunityUtils {
    /**
     * The patient's consent to share records with other organizations.
     */
    public enum ConsentStatus {
        NoStatus(0),
        Granted(1),
        Declined(2);

        private final int value;

        ConsentStatus(int value) {
            this.value = value;
        }

        /**
         * An unknown value, e.g. 5, gives NoStatus rather than null.
         */
        public static ConsentStatus getEnum(int value) {
            for (ConsentStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NoStatus;
        }
    }
}
