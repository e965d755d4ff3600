/*
 * Holds what a WebView download event reports about a file, travels between screens in a Parcel,
 * and turns into a DownloadManager request. One guessed file name is used for the dialog text, the
 * download title and the saved file in the public Downloads folder.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

import java.util.Map;

/**
 * A file a page offers for download.
 */
public class FileDownloadArgs implements Parcelable {
    private final String url;
    private final String userAgent;
    private final String contentDisposition;
    private final String mimeType;

    public FileDownloadArgs(String url, String userAgent, String contentDisposition, String mimeType) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        // The name is URLUtil's guess from the content disposition, URL and MIME type, and it is
        // worked out again on each call.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * A request for the file into Downloads, made with the web session's cookies and header fields
     * and the user's authorization.
     */
    public DownloadManager.Request createDownloadRequest(Context context, UserContext userContext) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download runs outside the WebView, so the page's cookies for this URL are copied in
        // to keep the request in the same web session. None are added when the cookie store has
        // none.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        // Every header field stored for the web session is added too, in the order the fields were
        // stored.
        for (Map.Entry<String, String> field : HttpHeaderFieldsManager.getInstance().getHeaders().entrySet()) {
            request.addRequestHeader(field.getKey(), field.getValue());
        }
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        // Authorization is added only when there is a signed-in user, as "MyChart " followed by
        // that user's MyChart token.
        if (userContext != null && userContext.getUser() != null) {
            request.addRequestHeader("Authorization", "MyChart " + userContext.getUser().getToken(TokenType.MyChart));
        }
        String fileName = getFileName();
        request.setTitle(fileName);
        request.setMimeType(mimeType);
        // The system notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(userAgent);
        dest.writeString(contentDisposition);
        dest.writeString(mimeType);
    }

    public static final Creator<FileDownloadArgs> CREATOR = new Creator<FileDownloadArgs>() {
        @Override
        public FileDownloadArgs createFromParcel(Parcel in) {
            return new FileDownloadArgs(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public FileDownloadArgs[] newArray(int size) {
            return new FileDownloadArgs[size];
        }
    };
}
