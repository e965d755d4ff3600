package epic.mychart.android.library;

/**
 * Points where the library tells the app about its session and asks for the app's settings.
 */
public final class LibraryHooks {
    private LibraryHooks() {
    }

    public static final class Session {
        private static long ticketUpdateTime;

        /**
         * Called whenever a new session ticket is stored.
         */
        public static synchronized void onTicketUpdated() {
            ticketUpdateTime = System.currentTimeMillis();
        }

        /**
         * When the ticket was last stored, in milliseconds since the epoch; 0 when never.
         */
        public static synchronized long getTicketUpdateTime() {
            return ticketUpdateTime;
        }
    }

    public static final class Tracking {
        /**
         * Usage tracking; this app sends none.
         */
        public static boolean isEnabled() {
            return false;
        }
    }
}
