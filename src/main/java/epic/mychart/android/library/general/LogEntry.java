package epic.mychart.android.library.general;

/**
 * A line of the app's diagnostic log: what area, what was done, and the details.
 */
public class LogEntry {
    public enum LogCategory {
        StreamingStatusUpdate,
        Other
    }

    public enum LogAction {
        Put
    }

    private final LogCategory category;
    private final LogAction action;
    private final String message;

    public LogEntry(LogCategory category, LogAction action, String message) {
        this.category = category;
        this.action = action;
        this.message = message;
    }

    @Override
    public String toString() {
        // Reads as "StreamingStatusUpdate Put: message", and a null message prints as "null".
        return category + " " + action + ": " + message;
    }
}
