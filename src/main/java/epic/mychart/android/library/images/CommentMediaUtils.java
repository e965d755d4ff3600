package epic.mychart.android.library.images;

import epic.mychart.android.library.testresults.TestComment;

/**
 * How a comment is shown.
 */
public class CommentMediaUtils {
    /**
     * True for a comment that comes with its provider's photo, shown as said by that provider.
     */
    public static boolean isSpokenComment(TestComment comment) {
        // Any non-null image URL counts; the URL itself is not checked, and the comment must not
        // be null.
        return comment.getImageUrl() != null;
    }
}
