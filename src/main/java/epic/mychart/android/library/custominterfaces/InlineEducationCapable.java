package epic.mychart.android.library.custominterfaces;

/**
 * Something that may offer a link to education about itself.
 */
public interface InlineEducationCapable {
    boolean hasInlineEducation();
}
