package epic.mychart.android.library.springboard;

/**
 * A value the app fills into a custom feature's link: the argument set it belongs to, its key and
 * its value.
 */
public class DynamicArgValue {
    private final String set;
    private final String key;
    private final String value;

    public DynamicArgValue(String set, String key, String value) {
        this.set = set;
        this.key = key;
        this.value = value;
    }

    /**
     * The name of the link's parameter: the set and the key, e.g. "1ORD".
     */
    public String getParameterName() {
        // No separator is added: set "1" and key "ORD" give "1ORD".
        return set + key;
    }

    public String getValue() {
        return value;
    }
}
