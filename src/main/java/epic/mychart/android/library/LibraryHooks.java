package epic.mychart.android.library;

import epic.mychart.android.library.general.SessionTimer;

/**
 * Points where the library tells the app about its session and asks for the app's settings.
 */
public final class LibraryHooks {
    private LibraryHooks() {
    }

    public static final class Session {
        /**
         * Zero until the first onTicketUpdated. Both methods lock on Session's class, so a reader
         * sees the latest time.
         */
        private static long ticketUpdateTime;

        /**
         * Called whenever a new session ticket is stored; restarts the session timeout.
         */
        public static synchronized void onTicketUpdated() {
            // Stored before the timer restarts, inside the same lock.
            ticketUpdateTime = System.currentTimeMillis();
            SessionTimer.restart();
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
