/*
 * Describes a scanned document attached to a test result, filled from XML and carried as a parcel.
 * parseXml sets the ids, the file name, the extension and the scan date. filePath is never read
 * from XML; it is set afterwards through setFilePath, yet it is parceled along with the rest.
 * writeToParcel and CREATOR move the fields in one fixed order and must change together.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A scanned document attached to a test result. Its file path is the local copy, set once the
 * file is fetched.
 */
public class TestScan implements IParcelable {
    private String documentId;
    private String dcsId;
    private String fileName;
    private String fileExtension;
    private Date scanDate;
    /**
     * Path of the local copy; it stays null until setFilePath is called, so a scan whose file was
     * never fetched has none.
     */
    private String filePath;

    public TestScan() {
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDcsId() {
        return dcsId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public Date getScanDate() {
        return scanDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        // Elements not named below are stepped through rather than skipped, so a matching tag
        // nested inside one of them is still read; repeats overwrite.
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("DocumentID")) {
                    documentId = parser.nextText();
                } else if (tagName.equalsIgnoreCase("DcsID")) {
                    dcsId = parser.nextText();
                } else if (tagName.equalsIgnoreCase("FileName")) {
                    fileName = parser.nextText();
                } else if (tagName.equalsIgnoreCase("FileExtension")) {
                    fileExtension = parser.nextText();
                } else if (tagName.equalsIgnoreCase("ScanDate")) {
                    scanDate = DateUtils.parseDate(parser.nextText());
                }
            }
            eventType = parser.next();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentId);
        dest.writeString(dcsId);
        dest.writeString(fileName);
        dest.writeString(fileExtension);
        // A null date is written as -1, which the creator reads back as null.
        dest.writeLong(scanDate == null ? -1 : scanDate.getTime());
        dest.writeString(filePath);
    }

    public static final Creator<TestScan> CREATOR = new Creator<TestScan>() {
        @Override
        public TestScan createFromParcel(Parcel in) {
            // Built with the public constructor, with fields set directly in the order
            // writeToParcel writes them.
            TestScan scan = new TestScan();
            scan.documentId = in.readString();
            scan.dcsId = in.readString();
            scan.fileName = in.readString();
            scan.fileExtension = in.readString();
            long date = in.readLong();
            // -1 marks a missing date; any other value is milliseconds since the epoch.
            scan.scanDate = date == -1 ? null : new Date(date);
            scan.filePath = in.readString();
            return scan;
        }

        @Override
        public TestScan[] newArray(int size) {
            return new TestScan[size];
        }
    };
}
