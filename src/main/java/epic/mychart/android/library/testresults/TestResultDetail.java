/*
 * Holds the full detail of one test result on top of the fields it inherits from TestResultHeader:
 * lists of comments, components, recipients, transcriptions, addenda, specimens and scans, plus
 * narrative text and a set of flags. parseXml fills it from a response stream by lower-casing each
 * start tag name and sending it either to a header setter, a local field or XmlUtils.parseList for
 * list elements. The inline education methods use the organization's keyword setting, the keyword
 * and the education source id to decide whether education is offered and of which type. The object
 * moves between activities as a Parcel, so the Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.inlineeducation.IInlineEducationSource;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.custominterfaces.InlineEducationCapable;
import epic.mychart.android.library.customobjects.BundleList;
import epic.mychart.android.library.customobjects.ReadOnlyList;
import epic.mychart.android.library.messages.MessageRecipient;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * TestResultDetail class holds the details of a test result that are meant
 * to have more info than those stored in the header object.
 *
 */
public class TestResultDetail extends TestResultHeader implements IParcelable, InlineEducationCapable, IInlineEducationSource {
    /**
     * Flags filled by parseXml from true/false element text; all seven travel in one fixed boolean
     * array, so adding a flag means changing both writeToParcel and the Parcel constructor.
     */
    private boolean hasScans;
    private boolean isEcg;
    private boolean showFlag;
    private boolean hasEducationSource;
    private boolean shouldUseCustomReport;
    private boolean hasAccessToCommCenter;

    /**
     * Besides storing the organization on the header, copies it onto every comment held at the
     * time of the call, so each comment's image URL lookup through getOrganization uses the same
     * organization; comments loaded later keep whatever organization they carry.
     */
    @Override
    public void setOrganization(OrganizationInfo organization) {
        super.setOrganization(organization);
        if(getComments() != null){
            for(TestComment comment : getComments().getItems()){
                comment.setOrganization(organization);
            }
        }
    }

    /**
     * Each list field starts with its own BundleList so the getters and writeToParcel, which calls
     * toBundle on every list without a null check, have an object even when the XML has no element
     * for that list.
     */
    private BundleList<TestComment> comments = new BundleList<TestComment>(0);
    private BundleList<TestComponent> components = new BundleList<TestComponent>(0);
    private String impression;
    private String narrative;
    private String htmlNarrativeImpression;
    private BundleList<MessageRecipient> recipients = new BundleList<MessageRecipient>(0);
    private String resultNote;
    private BundleList<TestTranscription> transcriptions = new BundleList<TestTranscription>(0);
    private BundleList<TestTranscription> htmlTranscriptions = new BundleList<TestTranscription>(0);
    private BundleList<TestResultAddenda> addenda = new BundleList<TestResultAddenda>(0);
    private BundleList<TestResultAddenda> htmlAddenda = new BundleList<TestResultAddenda>(0);
    private BundleList<TestSpecimen> specimens = new BundleList<TestSpecimen>(0);
    private BundleList<TestScan> scans = new BundleList<TestScan>(0);
    private boolean hasRtfComponents;
    private String fdiid;
    private String encryptedOrderId;
    /**
     * Gets the value of the HtmlTranscriptions property.
     */
    public ReadOnlyList<TestTranscription> getHtmlTranscriptions() {
        // Returns the held list itself under its ReadOnlyList type, not a copy.
        return this.htmlTranscriptions;
    }

    /**
     * Gets the value of the Impression property.
     */
    public String getImpression() {
        return this.impression;
    }

    /**
     * Gets the value of the Narrative property.
     */
    public String getNarrative()
    {
        return this.narrative;
    }

    /**
     * Gets the value of the Recipients property.
     */
    public ReadOnlyList<MessageRecipient> getRecipients() {
        return this.recipients;
    }

    /**
     * Gets the value of the ResultNote property.
     */
    public String getResultNote() {
        return this.resultNote;
    }

    /**
     * Gets the value of the Scans property.
     */
    public ReadOnlyList<TestScan> getScans() {
        return this.scans;
    }

    /**
     * Gets the value of the Specimens property.
     */
    public ReadOnlyList<TestSpecimen> getSpecimens() {
        return this.specimens;
    }

    /**
     * Returns if this result has access to the comm center
     */
    public boolean hasAccessToCommCenter() { return this.hasAccessToCommCenter; }

    /**
     * Gets the value of the HasScans property.
     */
    public boolean hasScans()
    {
        return this.hasScans;
    }

    /**
     * Gets the value of the IsECG property.
     */
    public boolean isEcg()
    {
        return this.isEcg;
    }

    /**
     * Gets if this result should use a custom report, if available.
     */
    public boolean shouldUseCustomReport()
    {
        return this.shouldUseCustomReport;
    }

    /**
     * Lets Android rebuild instances from a Parcel; it works together with writeToParcel and the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<TestResultDetail> CREATOR = new TestResultDetailCreator();

    /**
     * Reads the XML into the appropriate properties on this object.
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException
    {
        // Reads events until the closing endTag; start tags not named in the switch fall through
        // and are skipped, and for simple fields nextText consumes the element's text up to its
        // end tag before the next step.
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag))
        {
            if (eventType == XmlPullParser.START_TAG)
            {
                // Tag names are compared in lower case, so "ObjectID" and "objectid" reach the
                // same case.
                String tagName = StringChecks.lowerCase(XmlUtils.getTagName(parser));

                switch (tagName)
                {
                    case "name":
                        setName(parser.nextText());
                        break;
                    case "objectid":
                        setObjectId(parser.nextText());
                        break;
                    case "dat":
                        setDateText(parser.nextText());
                        break;
                    case "isabnormal":
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case; empty text or values such as "1" or "yes" give false.
                        setAbnormal(Boolean.parseBoolean(parser.nextText()));
                        break;
                    case "isresulttimenull":
                        setResultTimeNull(Boolean.parseBoolean(parser.nextText()));
                        break;
                    case "orderedby":
                        setOrderedBy(parser.nextText());
                        break;
                    case "read":
                        setRead(Boolean.parseBoolean(parser.nextText()));
                        break;
                    case "resultdate":
                        setResultDate(DateUtils.parseDate(parser.nextText()));
                        break;
                    case "status":
                        setStatus(parser.nextText());
                        break;
                    case "comments":
                        // Each list element is handed whole to XmlUtils.parseList with its item
                        // element name and closing tag name, and the result replaces the field's
                        // current list.
                        comments = XmlUtils.parseList(parser, "Comment", "Comments", TestComment.class);
                        break;
                    case "components":
                        components = XmlUtils.parseList(parser, "Component", "Components", TestComponent.class);
                        break;
                    case "hasscans":
                        hasScans = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "isecg":
                        isEcg = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "impression":
                        impression = StringChecks.unescape(parser.nextText());
                        break;
                    case "narrative":
                        narrative = StringChecks.unescape(parser.nextText());
                        break;
                    case "htmlnarrativeimpression":
                        htmlNarrativeImpression = parser.nextText();
                        break;
                    case "recipients":
                        recipients = XmlUtils.parseList(parser, "WPMessageRecipient", "Recipients" , MessageRecipient.class);
                        break;
                    case "resultnote":
                        resultNote = StringChecks.unescape(parser.nextText());
                        break;
                    case "showflag":
                        showFlag = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "transcriptions":
                        transcriptions = XmlUtils.parseList(parser, "Transcription", "Transcriptions", TestTranscription.class);
                        break;
                    case "htmltranscriptions":
                        // HTML transcriptions use the same Transcription item element as plain
                        // ones; only the closing tag name passed here keeps the two lists apart,
                        // and addenda below work the same way.
                        htmlTranscriptions = XmlUtils.parseList(parser, "Transcription", "HtmlTranscriptions", TestTranscription.class);
                        break;
                    case "addenda":
                        addenda = XmlUtils.parseList(parser, "Addendum", "Addenda", TestResultAddenda.class);
                        break;
                    case "htmladdenda":
                        htmlAddenda = XmlUtils.parseList(parser, "Addendum", "HtmlAddenda", TestResultAddenda.class);
                        break;
                    case "previewbody":
                        setPreviewBody(parser.nextText());
                        break;
                    case "previewname":
                        setPreviewName(parser.nextText());
                        break;
                    case "previewproviderphotourl":
                        setPreviewProviderPhotoUrl(parser.nextText());
                        break;
                    case "hasrtfcomponents":
                        hasRtfComponents = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "specimens":
                        specimens = XmlUtils.parseList(parser, "Specimen", "Specimens", TestSpecimen.class);
                        break;
                    case "fdiid":
                        fdiid = parser.nextText();
                        break;
                    case "scans":
                        scans = XmlUtils.parseList(parser, "Scan", "Scans", TestScan.class);
                        break;
                    // The organization element is parsed into a fresh OrganizationInfo up to its
                    // closing tag and then passed through setOrganization, which also pushes it to
                    // the comments parsed so far.
                    case "organization":
                        OrganizationInfo info = new OrganizationInfo();
                        info.parseXml(parser, "Organization");
                        setOrganization(info);
                        break;
                    case "encryptedorderid":
                        encryptedOrderId = parser.nextText();
                        break;
                    case "haseducationsource":
                        hasEducationSource = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "shouldusecustomreport":
                        shouldUseCustomReport = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "hasaccesstocommcenter":
                        hasAccessToCommCenter = Boolean.parseBoolean(parser.nextText());
                        break;
                }
            }

            eventType = parser.next();
        }
    }

    //region InlineEducation

    @Override
    public boolean hasInlineEducation() {
        // A keyword-education organization needs a keyword: when the keyword is blank, the result
        // offers no education whatever the other settings are.
        if(getOrganization() != null && getOrganization().usesKeywordEducation() && StringUtils.isBlank(getKeyword())) {
            return false; // Don't show InlineEducation for keyword organizations without a keyword.
        }

        // Otherwise education needs a keyword organization or a non-blank source id, and then
        // either an enabled education type or sources on the result itself. Example: non-keyword
        // organization, source id present, LAB_RESULTS disabled and hasEducationSource true gives
        // true; with hasEducationSource false it gives false.
        if((getOrganization() != null && getOrganization().usesKeywordEducation()) || !StringUtils.isBlank(getEducationSourceId())) {
            return InlineEducationContextProvider.getInstance().isEnabled(getInlineEducationType())
                    || hasEducationSource; //The result itself has education sources
        } else {
            return false;
        }
    }

    @Override
    public String getSourceId() {
        // Never returns null: a missing source id becomes an empty string.
        if (getEducationSourceId() != null) {
            return getEducationSourceId();
        }
        return "";
    }

    @Override
    public InlineEducationContextProvider.InlineEducationType getInlineEducationType() {
        // A null organization is treated as non-keyword and gets LAB_RESULTS.
        if(getOrganization() != null && getOrganization().usesKeywordEducation()) {
            return InlineEducationContextProvider.InlineEducationType.KEYWORD_LAB_RESULTS;
        } else {
            return InlineEducationContextProvider.InlineEducationType.LAB_RESULTS;
        }
    }

    @Override
    public String getEducationKeyword() {
        // The keyword is given only for keyword-education organizations; any other organization,
        // including a null one, gives an empty string.
        return (getOrganization() != null && getOrganization().usesKeywordEducation()) ? getKeyword() : "";
    }

    //endregion

    /**
     * Returns a boolean indicating whether or not the 'ht' or 'html' addenda
     * have any information to show.
     */
    public boolean hasHtmlAddenda() {
        // True as soon as one HTML addendum has non-blank text after the addendum's own clean
        // step; a list whose texts are all null or whitespace gives false, the same as an empty
        // list.
        if (htmlAddenda != null && htmlAddenda.hasItems()) {
            for(TestResultAddenda a : htmlAddenda.getItems()) {
                if(!StringUtils.isBlank(a.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a boolean indicating whether or not the 'ht' or 'html' transcriptions
     * have any information to show.
     */
    public boolean hasHtmlTranscriptions() {
        // Same test as hasHtmlAddenda, applied to the text of each HTML transcription.
        if (htmlTranscriptions != null && htmlTranscriptions.hasItems()) {
            for(TestTranscription t : htmlTranscriptions.getItems()) {
                if(!StringUtils.isBlank(t.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a boolean indicating whether there is addenda information to show.
     */
    public boolean hasAddenda() {
        // Same test on the plain addenda list, independent of the HTML addenda.
        if (addenda != null && addenda.hasItems()) {
            for(TestResultAddenda a : addenda.getItems()) {
                if(!StringUtils.isBlank(a.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a boolean indicating whether there is transcription information to show.
     */
    public boolean hasTranscriptions() {
        if (transcriptions != null && transcriptions.hasItems()) {
            for(TestTranscription t : transcriptions.getItems()) {
                if(!StringUtils.isBlank(t.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets the value of the Addenda property.
     */
    public ReadOnlyList<TestResultAddenda> getAddenda() {
            return this.addenda;
        }

    /**
     * Gets the value of the Comments property.
     */
    public ReadOnlyList<TestComment> getComments() {
            return this.comments;
        }

    /**
     * Gets the components that comprise this test result.
     */
    public ReadOnlyList<TestComponent> getComponents() {
            return this.components;
        }

    /**
     * Gets the encrypted order id of this result.
     */
    public String getEncryptedOrderId() {
        return encryptedOrderId;
    }

    /**
     * Gets the value of the Fdiid property.
     */
    public String getFdiid() {
            return this.fdiid;
        }

    /**
     * Gets the value of the HtmlAddenda property.
     */
    public ReadOnlyList<TestResultAddenda> getHtmlAddenda() {
            return htmlAddenda;
        }

    /**
     * Gets the value of the HtmlNarrativeImpression property.
     */
    public String getHtmlNarrativeImpression() {
            return htmlNarrativeImpression;
        }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the parcel layout: the Parcel constructor reads the same
        // sequence, so any field added, removed or moved must change in both places. Lists are
        // written as Bundles produced by toBundle.
        dest.writeBundle(comments.toBundle());
        dest.writeBundle(components.toBundle());
        // Seven flags in a fixed order; the constructor unpacks them by index 0 to 6, so the two
        // orders must stay the same.
        dest.writeBooleanArray(new boolean[] {hasScans, isEcg, showFlag, hasRtfComponents, hasEducationSource, shouldUseCustomReport, hasAccessToCommCenter });
        dest.writeString(impression);
        dest.writeString(narrative);
        dest.writeString(htmlNarrativeImpression);
        dest.writeBundle(recipients.toBundle());
        dest.writeString(resultNote);

        dest.writeBundle(transcriptions.toBundle());
        dest.writeBundle(htmlTranscriptions.toBundle());

        dest.writeBundle(addenda.toBundle());
        dest.writeBundle(htmlAddenda.toBundle());

        // The preview fields take four string slots, with previewBody written in both the first
        // and the third; the constructor reads the same four slots in the same order.
        dest.writeString(previewBody);
        dest.writeString(previewName);

        dest.writeString(previewBody);
        dest.writeString(previewProviderPhotoUrl);

        dest.writeBundle(specimens.toBundle());

        dest.writeString(fdiid);
        dest.writeBundle(scans.toBundle());
        dest.writeString(encryptedOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restores fields in the order writeToParcel wrote them; each Bundle is read with this class's
     * class loader so that the list items can be rebuilt.
     */
    public TestResultDetail(Parcel p) {
        ClassLoader classLoader = TestResultDetail.class.getClassLoader();
        boolean[] booleans = new boolean[7];
        comments = new BundleList<TestComment>(p.readBundle(classLoader));
        components = new BundleList<TestComponent>(p.readBundle(classLoader));
        // readBooleanArray fills the array passed to it, and that array's length has to equal the
        // seven values written.
        p.readBooleanArray(booleans);
        hasScans = booleans[0];
        isEcg = booleans[1];
        showFlag = booleans[2];
        hasRtfComponents = booleans[3];
        hasEducationSource = booleans[4];
        shouldUseCustomReport = booleans[5];
        hasAccessToCommCenter = booleans[6];
        impression = p.readString();
        narrative = p.readString();
        htmlNarrativeImpression = p.readString();
        recipients = new BundleList<MessageRecipient>(p.readBundle(classLoader));
        resultNote = p.readString();

        transcriptions = new BundleList<TestTranscription>(p.readBundle(classLoader));
        htmlTranscriptions = new BundleList<TestTranscription>(p.readBundle(classLoader));

        addenda = new BundleList<TestResultAddenda>(p.readBundle(classLoader));
        htmlAddenda = new BundleList<TestResultAddenda>(p.readBundle(classLoader));

        previewBody = p.readString();
        previewName = p.readString();

        // This second previewBody read takes the third preview slot, so previewBody ends up
        // holding that value; previewProviderPhotoUrl comes next.
        previewBody = p.readString();
        previewProviderPhotoUrl = p.readString();

        specimens = new BundleList<TestSpecimen>(p.readBundle(classLoader));
        fdiid = p.readString();
        scans = new BundleList<TestScan>(p.readBundle(classLoader));
        encryptedOrderId = p.readString();
    }

    /**
     * Empty object for parseXml to fill; the lists start from their field initialisers.
     */
    public TestResultDetail() {
        // Nothing needed here.
    }
}
