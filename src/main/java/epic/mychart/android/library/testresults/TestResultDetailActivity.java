/*
 * Loads one test result by its id, then fetches each of its scanned files into the cache before
 * building the screen from sections. onCreate starts the detail request. onDetailLoaded starts one
 * request per scan and counts them in scansLoading; each scan's success or failure counts down in
 * onScanLoaded, so showSections runs when the last one ends, or at once when none started. The
 * section listener callbacks then handle messaging, inline education and saving a scan to a picked
 * file, with pendingDownload holding that scan until the picker's result returns.
 */
package epic.mychart.android.library.testresults;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Xml;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.inlineeducation.GeneratedInlineEducationWebServiceAPI;
import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.ToastUtil;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.google.gson.JsonParser;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.sections.TestResultActionSection;
import epic.mychart.android.library.testresults.sections.TestResultAddendaSection;
import epic.mychart.android.library.testresults.sections.TestResultCommentSection;
import epic.mychart.android.library.testresults.sections.TestResultComponentSection;
import epic.mychart.android.library.testresults.sections.TestResultMoreDataSection;
import epic.mychart.android.library.testresults.sections.TestResultScanSection;
import epic.mychart.android.library.testresults.sections.TestResultSection;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * One test result: fetched from the server, with the files of its scans, and shown section by
 * section.
 */
public class TestResultDetailActivity extends MyChartActivity implements TestResultSectionListener {
    /**
     * Intent extra key carrying the result's id from makeIntent to onCreate, which sends it as the
     * ObjectID parameter.
     */
    private static final String EXTRA_RESULT_ID = "TestResultDetailActivity.resultId";

    private LinearLayout sections;
    private TestResultDetail detail;
    /**
     * Number of scan file requests started but not yet finished; the sections are built when it
     * drops back to zero.
     */
    private int scansLoading;
    /**
     * Set when a scan's preview is unavailable and cleared once a picked file is to be written;
     * handleActivityResult does nothing while it is null.
     */
    private TestScan pendingDownload;

    public static Intent makeIntent(Context context, String resultId) {
        return new Intent(context, TestResultDetailActivity.class).putExtra(EXTRA_RESULT_ID, resultId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        sections = new LinearLayout(this);
        sections.setOrientation(LinearLayout.VERTICAL);
        // The progress bar stays until showSections clears the layout.
        sections.addView(new ProgressBar(this));
        scrollView.addView(sections);
        setContentView(scrollView);
        setTitle(R.string.wp_testresults_title);

        IWebService<TestResultDetail> service = createService("TestResults/GetResultDetail", TestResultDetail.class);
        // Without a patient no request can be made, so the screen closes instead of showing the
        // progress bar forever.
        if (service == null) {
            finish();
            return;
        }
        service.addParameter("ObjectID", getIntent().getStringExtra(EXTRA_RESULT_ID));
        service.setResponseProcessor(xml -> {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // nextTag moves to the root element so its name can be passed to parseXml as the end
            // tag to stop at.
            parser.nextTag();
            TestResultDetail result = new TestResultDetail();
            result.parseXml(parser, XmlUtils.getTagName(parser));
            return result;
        });
        // run is called last, once the parameter, processor and both listeners are in place.
        service.setOnCompleteListener(this::onDetailLoaded)
                .setOnErrorListener(e -> showErrorDialog(R.string.wp_generic_servererror, 0, true)).run();
    }

    /**
     * Returns null when there is no patient context or no patient, which callers treat as "no
     * request made".
     */
    private <T> IWebService<T> createService(String path, Class<T> type) {
        PatientContext patientContext = AppUtils.getPatientContext();
        IPEPatient patient = patientContext == null ? null : patientContext.getPatient();
        return patient == null ? null : AppUtils.createWebService(patient, path, type);
    }

    private void onDetailLoaded(TestResultDetail result) {
        detail = result;
        setTitle(result.getName());
        // With no scans, or when no scan request could be created, scansLoading stays zero and the
        // sections show here; otherwise the last scan to finish shows them.
        if (result.hasScans()) {
            for (TestScan scan : result.getScans().getItems()) {
                loadScan(scan);
            }
        }
        if (scansLoading == 0) {
            showSections();
        }
    }

    /**
     * Copies the scan's file from the server into the cache; a scan whose file does not come keeps
     * no path.
     */
    private void loadScan(final TestScan scan) {
        // Returns before counting when no request can be made, so that scan never keeps the count
        // above zero.
        IWebService<String> service = createService("TestResults/GetScanFile", String.class);
        if (service == null) {
            return;
        }
        scansLoading++;
        service.addParameter("DocumentID", scan.getDocumentId());
        service.setResponseProcessor(json -> {
            // The reply is JSON whose Data member holds the file as Base64; the decoded bytes are
            // written out unchanged.
            byte[] data = Base64.decode(JsonParser.parseString(json).getAsJsonObject().get("Data").getAsString(), Base64.DEFAULT);
            File directory = new File(getCacheDir(), "testresults");
            // The name is the document id plus the extension, with each character other than
            // letters, digits, dot, underscore and hyphen replaced by an underscore; for example,
            // id "12/34" with extension "pdf" gives "12_34.pdf".
            File file = new File(directory, (scan.getDocumentId() + "." + scan.getFileExtension()).replaceAll("[^A-Za-z0-9._-]", "_"));
            // The folder must exist before FileOutputStream opens the file; when it already exists
            // mkdirs just returns false, which is ignored.
            directory.mkdirs();
            // try-with-resources closes the stream even if the write throws; a file already cached
            // under the same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file.getPath();
        });
        // Success stores the cached path on the scan, while failure leaves the path unset. Both
        // paths count down, so one failed scan does not hold back the screen.
        service.setOnCompleteListener(path -> {
            scan.setFilePath(path);
            onScanLoaded();
        }).setOnErrorListener(e -> onScanLoaded()).run();
    }

    private void onScanLoaded() {
        // The decrement comes first, so the sections show on the call that brings the count from 1
        // to 0.
        if (--scansLoading == 0) {
            showSections();
        }
    }

    private void showSections() {
        // Requests can finish after the screen has started closing; building views then is
        // skipped.
        if (isFinishing()) {
            return;
        }
        // Component sections come first, one per component, followed by the fixed sections in this
        // order; each decides through isVisible whether it is added.
        List<TestResultSection<?>> all = new ArrayList<>();
        for (TestComponent component : detail.getComponents().getItems()) {
            all.add(new TestResultComponentSection(component, this));
        }
        all.add(new TestResultCommentSection(detail, this));
        all.add(new TestResultAddendaSection(detail, this));
        all.add(new TestResultMoreDataSection(detail, this));
        all.add(new TestResultScanSection(detail, this));
        all.add(new TestResultActionSection(detail, this));
        // Clearing the layout removes the progress bar before the sections go in.
        sections.removeAllViews();
        for (TestResultSection<?> section : all) {
            if (section.isVisible()) {
                sections.addView(section.createSectionView(this));
            }
        }
    }

    @Override
    public void onScanPreviewUnavailable(TestScan scan) {
        // Only remembered here; the write happens in handleActivityResult when a save-file result
        // arrives.
        pendingDownload = scan;
    }

    @Override
    public void onMessageActionClicked(TestResultDetail result) {
        startActivity(ComposeActivity.makeIntent(this, result.getRecipients().getItems(), result.getName(), result.getOrganization()));
    }

    @Override
    public boolean hasInlineEducation() {
        // Checked for null because detail is unset until the detail request completes.
        return detail != null && detail.hasInlineEducation();
    }

    @Override
    public void onInlineEducationClicked() {
        PatientContext patientContext = AppUtils.getPatientContext();
        if (patientContext == null) {
            return;
        }
        IWebService<WebUrl> service = GeneratedInlineEducationWebServiceAPI.getInstance().fetchExtensibleLink(patientContext);
        service.addParameter("SourceId", detail.getSourceId());
        service.addParameter("Type", detail.getInlineEducationType().name());
        service.addParameter("Keyword", detail.getEducationKeyword());
        service.setOnCompleteListener(link -> {
            // A missing or invalid link, or one whose host is not allowed, shows an error instead
            // of opening the web view.
            if (link == null || !link.isValid() || !link.isHostAllowed()) {
                showErrorDialog(R.string.wp_generic_servererror, 0, false);
                return;
            }
            // Opens the link in MyChartWebViewFragment inside ComponentActivity, passing along the
            // new fragment's arguments rather than the fragment itself.
            startActivity(ComponentActivity.makeIntent(this, MyChartWebViewFragment.class,
                    MyChartWebViewFragment.newInstance(new DirectUrlArgs(link.getUrl(), null)).getArguments()));
        }).setOnErrorListener(e -> showErrorDialog(R.string.wp_generic_servererror, 0, false)).run();
    }

    /**
     * Writes the scan the person chose to download into the file they picked.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result, including the ones this screen ignores.
        super.handleActivityResult(requestCode, resultCode, data);
        TestScan scan = pendingDownload;
        Uri uri = data == null ? null : data.getData();
        // Acts only on a successful save-file result with a picked Uri and a pending scan; in any
        // other case pendingDownload is kept.
        if (requestCode != CertificateUtils.SAVE_FILE_REQUEST || resultCode != RESULT_OK || scan == null || uri == null) {
            return;
        }
        // Cleared before the write, so a failed write does not leave the scan pending.
        pendingDownload = null;
        try {
            // Opens the picked Uri for writing and copies the cached scan file into it; a
            // FileNotFoundException from opening the Uri shows the error toast instead.
            CertificateUtils.writeAttachment(getContentResolver().openFileDescriptor(uri, "w"), scan.getFilePath());
            onSaveFileWritten();
            ToastUtil.makeText(this, R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            ToastUtil.makeText(this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
        }
    }
}
