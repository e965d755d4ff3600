package com.brivitra.patientengagement.education.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.education.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A MyChartWebViewFragment manager that has specific logic for Education patient education topics.
 */
public class EducationWebViewFragmentManager extends MyChartWebViewFragmentManager {
    //The key prefix used for the Education bundle
    private final String KEY_PREFIX = "EducationWebViewFragmentManager.";
    //The key used to store a boolean of whether the med advice activity should be launched
    private final String KEY_SHOULD_LAUNCH_MED_ADVICE = KEY_PREFIX + "KEY_SHOULD_LAUNCH_MED_ADVICE";
    //The key used to store the human-readable name of the education
    private final String KEY_EDUCATION_NAME = KEY_PREFIX + "KEY_EDUCATION_NAME";
    //The key used to store the PatientContext needed for med advice
    private final String KEY_PATIENT_CONTEXT = KEY_PREFIX + "KEY_PATIENT_CONTEXT";
    //The key used to store the task id sent with status updates
    private final String KEY_TASK_ID = KEY_PREFIX + "KEY_TASK_ID";
    //The key used to store the task instant sent with status updates
    private final String KEY_TASK_INSTANT = KEY_PREFIX + "KEY_TASK_INSTANT";
    //Whether to launch medical advice after all questions are answered
    public boolean shouldLaunchMedAdvice;
    //The human-readable name of the education
    private String educationName;
    //The PatientContext supplying the patient data for med advice
    private PatientContext patientContext;
    //The task id sent with status updates
    private String taskId;
    //The task instant sent with status updates
    private String taskInstant;

    /**
     * Creates an EducationWebViewFragmentManager.
     * @param shouldLaunchMedAdvice Whether to launch medical advice after all questions are answered
     * @param educationName The human-readable name of the education
     * @param patientContext The PatientContext to supply the patient data for med advice
     * @param taskId The task id sent with status updates
     * @param taskInstant The task instant sent with status updates
     */
    public EducationWebViewFragmentManager(boolean shouldLaunchMedAdvice, String educationName,
                                           PatientContext patientContext, String taskId, String taskInstant) {
        // The values go only into the bundle; the fields stay at their defaults until initialize
        // reads them back, so initialize must run before handleWebRequest relies on them.
        getBundle().putBoolean(KEY_SHOULD_LAUNCH_MED_ADVICE, shouldLaunchMedAdvice);
        getBundle().putString(KEY_EDUCATION_NAME, educationName);
        getBundle().putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        getBundle().putString(KEY_TASK_ID, taskId);
        getBundle().putString(KEY_TASK_INSTANT, taskInstant);
    }

    /**
     * Creates a basic EducationWebViewFragmentManager.
     */
    public EducationWebViewFragmentManager() {}

    /**
     * Get the component host from the supplied fragment.
     * @param fragment The fragment to get the component host for
     * @return The Activity or the parent fragment of the supplied fragment, if either implements IComponentHost
     */
    private IComponentHost getComponentHost (MyChartWebViewFragment fragment) {
        // A parent fragment that is a host wins over the activity, so a nested web view navigates
        // through its enclosing fragment.
        if (fragment.getParentFragment() instanceof IComponentHost) {
            return (IComponentHost) fragment.getParentFragment();
        } else if (fragment.getActivity() instanceof IComponentHost) {
            return (IComponentHost) fragment.getActivity();
        } else {
            return null;
        }
    }

    /**
     * Launch a medical advice deep link about the education questions.
     * @param fragment The MyChartWebViewFragment used to complete the education questions. That fragment's context
     *                 is used to launch the deep link.
     * @return True if the medical advice deep link was launched; false otherwise
     */
    private boolean launchMedAdvice(MyChartWebViewFragment fragment) {
        IDeepLinkComponentAPI deepLinkManager = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        // patientContext is set only by initialize from the bundle, so a manager built with the
        // no-argument constructor has no context to read here.
        IPEPatient patient = patientContext.getPatient();
        if (deepLinkManager != null && patient != null) {

            // educationName may be null when the bundle never held one, and it is formatted into
            // the subject as it is.
            String messageSubject = fragment.getString(R.string.wp_todo_education_question_subject, educationName);

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("subject", messageSubject);
            // These keys and values are passed to the deep link builder exactly as written; the
            // receiving deep link handler reads them by these names.
            parameters.put("fromActivity", "4");
            String refAttributeValue = deepLinkManager.buildDeepLink("medadvice", parameters);
            // The deep link uses the web view fragment's context and patient, not the host's.
            deepLinkManager.launchDeepLink(fragment.getContext(), patient, refAttributeValue, null);

            // True means only that the launch was requested, not that the deep link target opened.
            return true;
        }
        return false;
    }

    /**
     * Open a request for another page in a new MyChartWebViewFragment, or handle the results of the currently-displayed page.
     * @param webViewFragment The MyChartWebViewFragment that called this method.
     * @param uri The Uri of the internal or external address clicked on  that called this method.
     * @param isCurrentPage Indicates whether this web request is being directed to the current page.
     * @return True if the web request was handled; false if the MyChartWebViewFragment class should handle it.
     */
    @Override
    public boolean handleWebRequest(MyChartWebViewFragment webViewFragment, Uri uri, boolean isCurrentPage) {

        // Prepare the status update broadcast for the education task

        Intent intent = new Intent("EDUCATION_POINT_STATUS_UPDATE");
        // The intent is prepared on every request, but it is only broadcast from the current-page
        // branch below. A null manager means no status broadcast is sent.
        LocalBroadcastManager localBroadcastManager = prepareStatusIntent(webViewFragment, intent);
        IComponentHost host = getComponentHost(webViewFragment);
        if (!isCurrentPage) {
            // Without URL parameters the new fragment gets the address alone. The parameters are
            // copied into a new list so the new fragment does not share the old list object.
            ArrayList<Parameter> clonedParameters = null;
            if ( webViewFragment.getUrlParameters() != null) {
                clonedParameters = new ArrayList<>(webViewFragment.getUrlParameters());
            }
            DirectUrlArgs urlWebArgs = new DirectUrlArgs(uri.toString(), clonedParameters);
            String title = null;
            if (webViewFragment.getArguments() != null) {
                // The title is read by its literal bundle key, so it must match the key
                // MyChartWebViewFragment stores it under.
                title = webViewFragment.getArguments().getString("MyChartWebViewFragment.KEY_TITLE");
            }
            MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(urlWebArgs, null, title, MyChartWebViewFragment.ButtonStyle.CLOSE);

            // With no host the new fragment is never shown, yet true is still returned, so the
            // base fragment does not load the link either.
            if (host != null) {
                host.navigateTo(fragment, NavigationType.DRILLDOWN);
            }

            return true;
        } else {

            //Otherwise, handle the results of the currently-displayed page
            String educationResult = uri.getQueryParameter("result");
            // A missing or blank result hands the request back to the base fragment.
            if (StringUtils.isBlank(educationResult)) {
                return false;
            }

            //before other check, update the task status
            if (educationResult.equalsIgnoreCase("questions")) {
                // The status is broadcast before trying med advice, so the update goes out whether
                // or not the launch succeeds.
                intent.putExtra("status", 4);
                sendStatusIntent(localBroadcastManager, intent);

                //if questions are answered we may want to launch medical advice
                //if it could not be launched, an alert is displayed instead
                boolean launchedMedAdvice = false;
                if (shouldLaunchMedAdvice) {
                    launchedMedAdvice = launchMedAdvice(webViewFragment);
                }
                // The alert appears only when med advice was wanted and could not be launched, and
                // only if there is a context to build it and a host to show it.
                if (shouldLaunchMedAdvice && !launchedMedAdvice && webViewFragment.getContext() != null && host != null) {
                    AlertUtil.AlertDialogFragment dialog = AlertUtil.makeAlert(webViewFragment.getContext(), patientContext, webViewFragment.getString(R.string.wp_education_web_questions_title), webViewFragment.getString(R.string.wp_education_web_questions_message), true);
                    dialog.setOkButton(webViewFragment.getContext(), null);
                    host.navigateTo(dialog, NavigationType.ALERT);
                }
            } else if (educationResult.equalsIgnoreCase("understand")) {
                // Result matching ignores case, so "UNDERSTAND" also sends this status.
                intent.putExtra("status", 2);
                sendStatusIntent(localBroadcastManager, intent);
            } else if (educationResult.equalsIgnoreCase("read")) {
                // Any other non-blank result sends no status but still reaches the workflow check
                // below.
                intent.putExtra("status", 1);
                sendStatusIntent(localBroadcastManager, intent);
            }

            // Unlike result, moworkflow is compared case-sensitively.
            String moWorkflowStatus = uri.getQueryParameter("moworkflow");
            if (StringUtils.isBlank(moWorkflowStatus)) {
                //still return true because result was valid but we don't need to do anything else
                return true;
            } else if (moWorkflowStatus.equals("complete") || moWorkflowStatus.equals("completeandclose")) {
                // Both "complete" and "completeandclose" lead to the same completeWorkflow call.
                completeWorkflow(webViewFragment);
                return true;
            } else {
                //leave fragment open but don't do anything else
                return false;
            }
        }
    }

    @Override
    public void onPause(MyChartWebViewFragment webViewFragment) {
        // Pauses media inside the page when the fragment pauses; no result callback is needed.
        webViewFragment.evaluateScript("$$WP.Education.Utilities.PauseMedia()", null);
    }

    @Override
    public void initialize(MyChartWebViewFragment fragment) {
        super.initialize(fragment);

        //Check and assign all the variables to the saved values
        if (getBundle().containsKey(KEY_SHOULD_LAUNCH_MED_ADVICE)) {
            shouldLaunchMedAdvice = getBundle().getBoolean(KEY_SHOULD_LAUNCH_MED_ADVICE);
        }
        if (getBundle().containsKey(KEY_EDUCATION_NAME) && getBundle().getString(KEY_EDUCATION_NAME) != null) {
            educationName = getBundle().getString(KEY_EDUCATION_NAME);
        }
        if (getBundle().containsKey(KEY_PATIENT_CONTEXT) && getBundle().getParcelable(KEY_PATIENT_CONTEXT) != null) {
            patientContext = getBundle().getParcelable(KEY_PATIENT_CONTEXT);
        }
        if (getBundle().containsKey(KEY_TASK_ID) && getBundle().getString(KEY_TASK_ID) != null) {
            taskId = getBundle().getString(KEY_TASK_ID);
        }
        if (getBundle().containsKey(KEY_TASK_INSTANT) && getBundle().getString(KEY_TASK_INSTANT) != null) {
            taskInstant = getBundle().getString(KEY_TASK_INSTANT);
        }
    }

    /**
     * Fill the status intent with the task details and the education's iedID parameter.
     * @param fragment The MyChartWebViewFragment displaying the education
     * @param intent The status intent to fill
     * @return The broadcast manager to send the intent with, or null if the fragment has no context or parameters
     */
    private LocalBroadcastManager prepareStatusIntent(MyChartWebViewFragment fragment, Intent intent) {
        Context context = fragment.getContext();
        String iedId = null;
        // If any of these is missing, no extras are added and null is returned, which makes every
        // later status send a no-op.
        if (context != null && fragment.getWebArgs() != null && fragment.getWebArgs().getParameters() != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(fragment.getContext());
            for (Parameter parameter : fragment.getWebArgs().getParameters()) {
                // The first iedID parameter wins; if none is found, a null iedID extra is still
                // put.
                if ("iedID".equals(parameter.getName())) {
                    iedId = parameter.getValue();
                    break;
                }
            }
            // taskId and taskInstant are whatever initialize restored and may be null.
            intent.putExtra("taskID", taskId);
            intent.putExtra("taskInstant", taskInstant);
            intent.putExtra("iedID", iedId);
            return localBroadcastManager;
        }
        return null;
    }

    /**
     * A null manager skips the broadcast without any error.
     */
    private void sendStatusIntent(LocalBroadcastManager localBroadcastManager, Intent intent) {
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }

}
