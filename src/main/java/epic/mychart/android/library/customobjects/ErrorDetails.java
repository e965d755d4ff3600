package epic.mychart.android.library.customobjects;

/**
 * What went wrong in a request: the exception, or a title and message to show.
 */
public class ErrorDetails {
    private Exception exception;
    private String title;
    private String message;

    public ErrorDetails() {
    }

    public ErrorDetails(Exception exception) {
        this.exception = exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The message, else the exception's message; null when there is neither.
     */
    public String getMessage() {
        return message != null || exception == null ? message : exception.getMessage();
    }
}
