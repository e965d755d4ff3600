package epic.mychart.android.library.testresults;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.Date;

/**
 * What a test result's row in the list shows: its name, order date, status and the preview of its
 * newest comment.
 */
public class TestResultHeader {
    private String name;
    private String objectId;
    private String dateText;
    private boolean abnormal;
    private boolean resultTimeNull;
    private String orderedBy;
    private boolean read;
    /**
     * Kept apart from dateText, which holds the order date as text.
     */
    private Date resultDate;
    private String status;
    private OrganizationInfo organization;
    /**
     * Protected so subclasses can read them; they carry the preview of the newest comment.
     */
    protected String previewBody;
    protected String previewName;
    protected String previewProviderPhotoUrl;

    public TestResultHeader() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The order's date as the server writes it (its DAT).
     */
    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }

    public void setResultTimeNull(boolean resultTimeNull) {
        this.resultTimeNull = resultTimeNull;
    }

    public void setOrderedBy(String orderedBy) {
        this.orderedBy = orderedBy;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setResultDate(Date resultDate) {
        this.resultDate = resultDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPreviewBody(String previewBody) {
        this.previewBody = previewBody;
    }

    public void setPreviewName(String previewName) {
        this.previewName = previewName;
    }

    public void setPreviewProviderPhotoUrl(String previewProviderPhotoUrl) {
        this.previewProviderPhotoUrl = previewProviderPhotoUrl;
    }

    public OrganizationInfo getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationInfo organization) {
        this.organization = organization;
    }

    /**
     * The education keyword of the result: its name.
     */
    public String getKeyword() {
        return name;
    }

    /**
     * The education source of the result: the result itself.
     */
    public String getEducationSourceId() {
        // Null until setObjectId is called.
        return objectId;
    }

    public String getOrderName() {
        return name;
    }

    /**
     * The text as set, unparsed; null until setDateText is called.
     */
    public String getOrderDate() {
        return dateText;
    }
}
