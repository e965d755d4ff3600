package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.images.ImageProvider;
import epic.mychart.android.library.images.ImageUrlBuilder;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * testComment class contains info for a single test comment.
 *
 */
public class TestComment implements IParcelable, ImageProvider {
    private Date date;
    private String providerName;
    private String providerPhotoUrl;
    private String providerId;
    private boolean hasProviderPhoto;
    private String text;
    private String viewedBy;
    private Date viewedDate;
    private OrganizationInfo organization;

    /**
     * Sets the date of the comment.
     * @param date
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets the date that the comment was viewed.
     * @param viewedDate
     */
    public void setViewedDate(Date viewedDate) {
        this.viewedDate = viewedDate;
    }

    /**
     * Sets the text of the comment.
     * @param text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the name of the provider who viewed the comment.
     * @param viewedBy
     */
    public void setViewedBy(String viewedBy) {
        this.viewedBy = viewedBy;
    }

    /**
     * Gets the url for the avatar of the provider, if one has been set.
     */
    public String getProviderPhotoUrl() {
        return providerPhotoUrl;
    }

    @Override
    public boolean hasPhotoOnBlob() {
        return hasProviderPhoto;
    }

    /**
     * Gets the comment text.
     */
    public String getText() {
        // Surrounding whitespace is removed on every read; the stored text keeps it. A comment
        // without text gives null.
        return this.text == null ? null : this.text.trim();
    }

    /**
     * Gets the organiztion to which the comment belongs
     */
    @Override
    public OrganizationInfo getOrganization(){
        return this.organization;
    }

    /**
     * Gets the date that the comment was viewed.
     */
    public Date getViewedDate() {
        return this.viewedDate;
    }

    public static final Parcelable.Creator<TestComment> CREATOR = new TestCommentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this object out to a Parcel for transfer to another activity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a null date, and the constructor reads -1 back as null. Fields must be
        // written in the same order the Parcel constructor reads them.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeString(providerName);
        dest.writeString(providerPhotoUrl);
        dest.writeString(text);
        dest.writeString(viewedBy);
        dest.writeLong(viewedDate == null ? -1 : viewedDate.getTime());
        dest.writeParcelable(organization, flags);
        dest.writeString(providerId);
        dest.writeInt(hasProviderPhoto ? 1 : 0);
    }

    /**
     * Sets the provider ID.
     * @param providerId
     */
    private void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Sets the name of the provider.
     * @param providerName
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Sets the url for the provider's avatar.
     * @param providerPhotoUrl
     */
    public void setProviderPhotoUrl(String providerPhotoUrl) {
        this.providerPhotoUrl = providerPhotoUrl;
    }

    /**
     * Gets the image url for the imageProvider.
     */
    @Override
    public String getImageUrl() {
        // A non-blank provider ID takes precedence over the photo URL. Returns null when both are
        // blank.
        if (!StringUtils.isBlank(getPhotoId())) {
            return ImageUrlBuilder.fromPhotoId(getPhotoId(), getOrganization());
        }
        else if (!StringUtils.isBlank(getPhotoUrl())) {
            return ImageUrlBuilder.fromPhotoUrl(getPhotoUrl());
        }
        return null;
    }

    /**
     * Gets the name of the provider who sent the comment.
     */
    public String getProviderName() {
        return this.providerName;
    }

    /**
     * Creates a comment from the given parcel.
     * @param in The parcel to deconstruct.
     */
    public TestComment(Parcel in) {
        // Reads in exactly the order writeToParcel writes: date, name, photo URL, text, viewedBy,
        // viewed date, organization, provider ID, has-photo flag.
        long dateLong = in.readLong();
        if (dateLong != -1) {
            date = new Date(dateLong);
        }
        providerName = in.readString();
        providerPhotoUrl = in.readString();
        text = in.readString();
        viewedBy = in.readString();
        long viewedDateLong = in.readLong();
        if (viewedDateLong != -1) {
            viewedDate = new Date(viewedDateLong);
        }
        organization = in.readParcelable(OrganizationInfo.class.getClassLoader());
        providerId = in.readString();
        hasProviderPhoto = in.readInt() == 1;
    }

    /**
     * Public constructor.
     */
    public TestComment() {
        // nothing needed here
    }

    /**
     * Gets the avatarUrl for the provider.
     */
    @Override
    public String getPhotoUrl() {
        return this.getProviderPhotoUrl();
    }

    /**
     * Gets the providerId for the provider.
     */
    @Override
    public String getPhotoId() {
        // The ID is passed through StringChecks.clean before getImageUrl checks it for blank.
        return StringChecks.clean(this.providerId);
    }

    /**
     * Sets whether the provider has a photo on the blob.
     * @param hasProviderPhoto
     */
    private void setHasProviderPhoto(boolean hasProviderPhoto) {
        this.hasProviderPhoto = hasProviderPhoto;
    }

    /**
     * Sets the organization to which this comment belongs.
     * @param org
     */
    public void setOrganization(OrganizationInfo org){
        this.organization = org;
    }

    /**
     * Parses out the test comment info from the given xmlPullParser
     * until the given end tag is reached.
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Get the test comment information.
        int eventType = parser.next();
        // Tag names match case-insensitively; unknown tags are skipped. A repeated tag overwrites
        // the earlier value.
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("Date")) {
                    setDate(DateUtils.parseDate(parser.nextText()));
                }
                else if (tagName.equalsIgnoreCase("ProviderName")) {
                    setProviderName(parser.nextText());
                }
                else if (tagName.equalsIgnoreCase("ProviderPhotoURL")) {
                    setProviderPhotoUrl(parser.nextText());
                }
                else if (tagName.equalsIgnoreCase("ProviderID")) {
                    setProviderId(parser.nextText());
                }
                else if (tagName.equalsIgnoreCase("HasProviderPhotoOnBlob")) {
                    // Boolean.valueOf yields true only for "true" in any case; any other text,
                    // including empty, gives false.
                    setHasProviderPhoto(Boolean.valueOf(parser.nextText()));
                }
                else if (tagName.equalsIgnoreCase("Text")) {
                    // Only the comment text is unescaped; names, URLs and IDs are stored as sent.
                    setText(StringChecks.unescape(parser.nextText()));
                }
                else if (tagName.equalsIgnoreCase("ViewedBy")) {
                    setViewedBy(parser.nextText());
                }
                else if (tagName.equalsIgnoreCase("ViewedDate")) {
                    setViewedDate(DateUtils.parseDate(parser.nextText()));
                }
            }

            eventType = parser.next();
        }
    }
}
