package epic.mychart.android.library.messages;

import android.content.Context;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.utilities.StringChecks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A document as the server sends it: its DCS id, document id, file name, content type and
 * content (base64), kept in a file of the app's cache once loadDetails has run.
 */
public class Attachment {
    @SerializedName("DcsID")
    private String id;
    @SerializedName("DocumentID")
    private String documentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ContentType")
    private String contentType;
    @SerializedName("Data")
    private String data;
    private String extension;
    private String url;

    public String getId() {
        return id;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The path of the file holding the content, or null before loadDetails or when it could not be written.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Takes the content type from the extension when the server gave none, and writes the content
     * to the app's cache.
     */
    public void loadDetails(Context context) {
        // Only fills a missing type. MimeTypeMap expects a lowercase extension and returns null
        // for one it does not know.
        if (StringChecks.isEmpty(contentType) && !StringChecks.isEmpty(extension)) {
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringChecks.lowerCase(extension));
        }
        // With no content nothing is written, and url keeps whatever value it had.
        if (data == null) {
            return;
        }
        // Characters other than letters, digits, dot, underscore, space and hyphen become
        // underscores, e.g. "a/b:c.pdf" gives "a_b_c.pdf".
        String fileName = (StringChecks.isEmpty(name) ? documentId : name).replaceAll("[^A-Za-z0-9._ -]", "_");
        // The extension is added only to a name without a dot, e.g. "report" with "pdf" gives
        // "report.pdf".
        if (!fileName.contains(".") && !StringChecks.isEmpty(extension)) {
            fileName += "." + extension;
        }
        File directory = new File(context.getCacheDir(), "attachments");
        File file = new File(directory, fileName);
        // The result is not checked; a directory that is still missing surfaces as an IOException
        // when the stream opens.
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            // Set only after the whole content has been written.
            url = file.getPath();
        } catch (IOException e) {
            url = null;
        }
    }
}
