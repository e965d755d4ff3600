package epic.mychart.android.library.utilities;

/**
 * Session tickets and the feature set a ticket was issued for.
 */
public class TicketUtils {
    /**
     * The feature set of a session, from the sign-in reply's Method.
     */
    public enum FeatureSet {
        Standard(0),
        Extended(1);

        private final int value;

        FeatureSet(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The set with that value; unknown values give Standard.
         */
        public static FeatureSet parse(int value) {
            for (FeatureSet set : values()) {
                if (set.value == value) {
                    return set;
                }
            }
            // Unknown values fall back to Standard instead of failing.
            return Standard;
        }
    }

    /**
     * The ticket as it is sent for the feature set: a Standard ticket as it is, others prefixed
     * with the set's value; a ticket already encoded is kept.
     */
    public static String encodeTicket(String ticket, FeatureSet featureSet) {
        // A null ticket, a null set and Standard all pass through unchanged.
        if (ticket == null || featureSet == null || featureSet == FeatureSet.Standard) {
            return ticket;
        }
        String prefix = featureSet.getValue() + ":";
        // The prefix check makes encoding repeatable: "T" under Extended gives "1:T", and "1:T"
        // stays "1:T".
        return ticket.startsWith(prefix) ? ticket : prefix + ticket;
    }
}
