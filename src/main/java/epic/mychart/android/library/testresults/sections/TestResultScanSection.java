/*
 * Builds the images section of a test result: one tappable row per scan, showing a thumbnail and
 * the scan date, plus an optional underlined link for a contextual FDI. onScanClicked opens TIFF
 * scans through a preview URL, PDFs in PdfViewerActivity and other images in PhotoViewerActivity.
 * When a scan cannot be previewed, the listener is notified and a yes/no dialog offers a download
 * through ScanDownloadDialogListener. openScan downloads through CertificateUtils and reports the
 * outcome to TestScanDownloadCallback. The organization id captured at construction is added to
 * TIFF preview URLs only for external organizations.
 */
package epic.mychart.android.library.testresults.sections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customviews.PdfViewerActivity;
import epic.mychart.android.library.customviews.PhotoViewerActivity;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.UrlLauncher;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.DynamicArgValue;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.TestScan;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemRow;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.ColorUtils;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Section class to create the Test Result Detail scans section.
 */
public class TestResultScanSection extends TestResultSection<TestResultDetail> {
    /**
     * Held through a WeakReference, so this section does not keep the listener alive. The field is
     * null when no listener was given, and every use checks both the field and get().
     */
    private WeakReference<TestResultSectionListener> listener;
    /**
     * Set only when the result's organization is external; otherwise it stays null and TIFF
     * preview URLs carry no org parameter.
     */
    private String orgId = null;
    /**
     * These are the lower-case extensions isSupportedScan accepts for scans whose extension is not
     * tif or tiff.
     */
    private static final String[] fileExtensions = new String[]{
            "jpg","jpeg","png", "pdf","tif","tiff",
    };

    /**
     * The listener goes to the base section and is also stored here weakly for the scan-preview
     * callbacks.
     */
    public TestResultScanSection(@NonNull TestResultDetail detail, @Nullable TestResultSectionListener listener) {
        super(detail, listener);

        OrganizationInfo orgInfo = detail.getOrganization();
        if (orgInfo != null && orgInfo.isExternal()) {
            orgId = orgInfo.getOrganizationId();
        }

        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.wp_testdetail_images_row_title);
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public boolean isVisible() {
        // The section is shown when there is an FDI id or at least one real scan. createView adds
        // each part independently, so either can appear alone.
        return hasFdiText() || hasScans();
    }

    @Override
    protected View createView(@NonNull Context context) {
        TestResultDetailItemRow detailRow = new TestResultDetailItemRow(context);
        if (hasScans()) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // Add an item row for each scan.
            boolean isFirstScan = true;

            for (TestScan scan : mData.getScans().getItems()) {
                // The row is inflated against detailRow so it gets that parent's layout params,
                // but it is not attached; addItemView adds it below.
                View rowItem = inflater.inflate(R.layout.wp_tes_scan_image_row, detailRow, false);

                ImageView thumbnail = rowItem.findViewById(R.id.wp_testresult_scan_image);
                loadThumbnail(thumbnail, scan);

                TextView infoText = rowItem.findViewById(R.id.wp_testresult_scan_on);
                infoText.setText(formatScanDate(context, scan));

                // In right-to-left layouts the arrow is mirrored horizontally by scaling X to -1.
                if (context.getResources().getBoolean(R.bool.wp_is_right_to_left)) {
                    View scanImage = rowItem.findViewById(R.id.wp_testresult_scan_image_arrow);
                    scanImage.setScaleX(-1);
                }
                rowItem.setOnClickListener(new ScanRowClickListener(this, scan));

                // Only the first row hides its separator, so separators show on every row after
                // the first.
                if (isFirstScan) {
                    rowItem.findViewById(R.id.wp_testresult_scan_image_separator).setVisibility(View.GONE);
                    isFirstScan = false;
                }
                detailRow.addItemView(rowItem);
            }
        }

        if (hasFdiText()) {
            TextView fdiLink = createFdiLink(context);

            fdiLink.setOnClickListener(new FdiLinkClickListener(this, context));
            detailRow.addItemView(fdiLink);
        }
        return detailRow;
    }

    /** True if the result contains an FDI string. */
    private boolean hasFdiText() {
        return !StringChecks.isNullOrWhiteSpace(mData.getFdiid());
    }

    /** True if this result contains scans. */
    private boolean hasScans() {
        // The flag alone is not enough. The scan list and its items must both be non-null and
        // non-empty before createView iterates them.
        return mData.hasScans() && mData.getScans() != null
                && mData.getScans().getItems() != null && !mData.getScans().getItems().isEmpty();
    }

    /** Creates a formatted FDI link for the current result. */
    @NonNull
    private TextView createFdiLink(@NonNull Context context) {
        TextView fdiLink = new TextView(context);

        fdiLink.setTextAppearance(context, R.style.WP_Text_Body);
        fdiLink.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        fdiLink.setText(
                CustomStrings.lookupString(context, CustomStrings.StringType.TestResultDetailFDIRowBody));
        fdiLink.setTextColor(ColorUtils.getColor(context, R.color.wp_text_link));
        // ORing in the underline flag keeps any paint flags already set on the view.
        fdiLink.setPaintFlags(fdiLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return fdiLink;
    }

    /** Formats a Date label to show when the scan was taken. */
    @NonNull
    private String formatScanDate(@NonNull Context context, @NonNull TestScan scan) {
        // The scan date is formatted as medium date and time, then inserted into the localized
        // scanned-image label.
        String dateString = DateUtils.formatDateTime(context, scan.getScanDate(), DateUtils.DateFormatType.MEDIUM_DATE_AND_TIME);
        return context.getString(R.string.wp_test_results_scanned_image_date, dateString);
    }

    /** Loads a bitmap thumbnail into a container view, depending on the kind of scan. */
    private void loadThumbnail(@NonNull ImageView container, @NonNull TestScan scan) {
        // An unsupported scan leaves the ImageView with whatever the inflated layout gave it.
        if(!isSupportedScan(scan)) {
            return;
        }
        String documentExtension = StringChecks.lowerCase(scan.getFileExtension());

        switch (documentExtension) {
            case "pdf": {
                container.setImageResource(R.drawable.wp_pdf_icon);
                break;
            }
            case "tif":
            case "tiff": {
                container.setImageResource(R.drawable.wp_tiff_icon);
                break;
            }
            // Only jpg, jpeg and png can reach this branch, since pdf and tif/tiff are handled
            // above. The file is decoded scaled to the thumbnail dimension, and a null bitmap
            // leaves the view unchanged.
            default: {
                int thumbnailSize = Math.round(container.getResources()
                        .getDimension(R.dimen.wp_testdetail_scan_image_width_height));
                Bitmap bitmap = BitmapUtil.decodeScaledBitmap(scan.getFilePath(), thumbnailSize);

                if (bitmap != null) {
                    container.setImageBitmap(bitmap);
                }
                break;
            }
        }
    }

    private boolean isSupportedScan(TestScan scan) {
        String documentExtension = StringChecks.lowerCase(scan.getFileExtension());
        // TIFF counts as supported only when getDcsId is non-blank, because the preview URL is
        // built from that id. Any other extension must appear in fileExtensions, so "png" is
        // accepted and "gif" is rejected.
        if (documentExtension.equals("tif") || documentExtension.equals("tiff")) {
            return !StringChecks.isNullOrWhiteSpace(scan.getDcsId());
        }
        else {
            return Arrays.asList(fileExtensions).contains(documentExtension);
        }

    }

    /** Opens a scan. */
    final void onScanClicked(@NonNull View anchor, @NonNull TestScan scan) {
        // For an unsupported scan, the listener is notified if it is still alive, then the
        // download prompt is shown.
        if(!isSupportedScan(scan)) {
            if (listener != null && listener.get() != null) {
                listener.get().onScanPreviewUnavailable(scan);
            }
            showPreviewError(anchor, scan);
            return;
        }
        String documentExtension = StringChecks.lowerCase(scan.getFileExtension());
        boolean isTiff = documentExtension.equals("tif") || documentExtension.equals("tiff");
        if ( isTiff) {
            // A supported TIFF can still fail here when AppUtils.canPreviewTiff() is false. It
            // then takes the same unavailable path as an unsupported scan.
            if (AppUtils.canPreviewTiff()) {
                HashMap<String, String> queryParams = new HashMap<>();
                // The preview URL always carries the scan's getDcsId value and adds the org id
                // only when one was captured. For example, an internal result produces only the
                // dcsID parameter.
                queryParams.put("dcsID", scan.getDcsId());
                if (!StringUtils.isBlank(orgId)) {
                    queryParams.put("org", orgId);
                }

                String previewUrl = UrlLauncher.buildUrl("previewtiff", queryParams);
                UrlLauncher.open(anchor.getContext(), previewUrl, null);
            }
            else {
                if (listener != null && listener.get() != null) {
                    listener.get().onScanPreviewUnavailable(scan);
                }

                showPreviewError(anchor, scan);
            }
        }
        else if (documentExtension.equals("pdf")) {
            Intent pdfIntent = PdfViewerActivity
                    .makeIntent(anchor.getContext(), scan.getFilePath(), scan.getFileName(), true, true, scan.getDocumentId());
            anchor.getContext().startActivity(pdfIntent);
        }
        else {
            // When no URI can be made from the file path, nothing opens and no error is shown.
            Uri bitmapLocation = AppUtils.getFileUri(scan.getFilePath());
            if (bitmapLocation != null) {
                Intent intent = PhotoViewerActivity
                        .makeIntent(anchor.getContext(), bitmapLocation.getPath(), true, true, scan.getDocumentId(),
                                scan.getFileName());
                anchor.getContext().startActivity(intent);
            }
        }

    }

    private void showPreviewError(@NonNull View anchor, @NonNull TestScan scan) {
            // The dialog asks whether to download the scan instead. Its listener is built with
            // this section, the anchor and the scan.
            AlertDialogs.showConfirmDialog(anchor.getContext(), 0, R.string.wp_unable_to_preview_download,
                    R.string.wp_generic_yes, R.string.wp_generic_no, new ScanDownloadDialogListener(this, anchor, scan));
        }

    /** Downloads a scan onto the device. */
    void openScan(@NonNull View anchor, @NonNull TestScan scan) {
        // The download starts only when the anchor's context is a MyChartActivity; from any other
        // context the call does nothing.
        if (anchor.getContext() instanceof MyChartActivity) {
            CertificateUtils
                    .downloadFile((MyChartActivity) anchor.getContext(), getScanName(scan), scan.getFileExtension(), scan.getFilePath(),
                            new TestScanDownloadCallback(this, scan, anchor));
        }
    }

    /** Gets the name of a scan for use in files. */
    private String getScanName(@NonNull TestScan scan) {
        String filename = scan.getFileName();
        // The extension is stripped only when the name ends with "." plus the scan's extension,
        // compared case-sensitively. For example, "chest.png" with extension "png" gives "chest",
        // while "chest.PNG" stays whole.
        if (filename.endsWith("." + scan.getFileExtension())) {
            return filename.substring(0, filename.lastIndexOf('.'));
        }
        return filename;
    }

    /** Launches the contextual FDI for this result. */
    final void showContextualFdi(@NonNull Context context) {
        // The order name and order date are passed as two dynamic arguments to a contextual-FDI
        // custom feature, along with the result's FDI id and organization. The context must be an
        // Activity, because it is cast directly.
        List<DynamicArgValue> dynamicArgValues = new ArrayList<>(2);
        DynamicArgValue orderNameArg = new DynamicArgValue("1", "ORD", mData.getOrderName());
        DynamicArgValue orderDateArg = new DynamicArgValue("1", "DAT", mData.getOrderDate());
        dynamicArgValues.add(orderNameArg);
        dynamicArgValues.add(orderDateArg);

        CustomFeature feature = new CustomFeature();
        feature.setFdiId(mData.getFdiid(), false);
        feature.setFeatureType(CustomFeature.FeatureType.CONTEXTUAL_FDI);
        feature.launch((Activity) context, dynamicArgValues, mData.getOrganization());
    }
}
