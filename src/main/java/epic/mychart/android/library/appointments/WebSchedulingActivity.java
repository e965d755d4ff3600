/*
 * Hosts the web scheduling workflows in a JavaScript-enabled web view. The static create*Intent
 * methods pack a numeric SchedulingMode, an optional organization and a list of extra query
 * parameters into an Intent. handleIntent reads these back, merges them with any incoming query
 * parameters and two default flags, picks a title, and loads the page for the mode's string. As
 * pages load, onUrlLoaded looks for completion markers in the URL. On completion it refreshes
 * alerts, broadcasts a refresh, shows a toast, and routes to the visit, to the visit list or back
 * to the caller. workflowHandled limits the visit routing to one pass.
 */
package epic.mychart.android.library.appointments;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.component.IAppointmentComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.campaigns.CampaignCard;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.general.ExternalLinkHandler;
import epic.mychart.android.library.location.LocationHelper;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.ServerFeature;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.UriHelper;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * JavaScriptWebViewActivity subclass used to display a scheduler.
 */
public class WebSchedulingActivity extends JavaScriptWebViewActivity
{
    /**Scheduling workflow the activity is launched for*/
    public enum SchedulingMode
    {
        /**
         * Each constant carries the integer that the factory methods put into the mode extra.
         * valueOf(int) turns that integer back into a constant.
         */
        Unknown(-1),
        Scheduling(0),
        Reschedule(1),
        CareTeamDirectScheduling(2),
        CareTeamApptRequest(3),
        MessageScheduling(4),
        OnDemandTelehealth(5),
        CampaignsScheduling(6),
        TicketScheduling(7);

        private int _value;

        SchedulingMode(int value){
            _value = value;
        }

        /**
         * Maps a mode to the workflow string passed to loadPage. Scheduling, OnDemandTelehealth
         * and CampaignsScheduling all map to "Scheduling", and TicketScheduling maps to "Ticket".
         * Unknown has no case and returns null; handleIntent returns before loadPage when the mode
         * is Unknown.
         */
        public String getMode(){
            String toReturn = null;
            // The switch goes through valueOf(_value), which finds this same constant because
            // every value is distinct.
            switch (SchedulingMode.valueOf(this._value)){
                case Scheduling:
                case OnDemandTelehealth:
                case CampaignsScheduling:
                    toReturn = "Scheduling";
                    break;
                case Reschedule:
                    toReturn = "Reschedule";
                    break;
                case CareTeamDirectScheduling:
                    toReturn = "CareTeamDirectScheduling";
                    break;
                case CareTeamApptRequest:
                    toReturn = "CareTeamApptRequest";
                    break;
                case TicketScheduling:
                    toReturn = "Ticket";
                    break;
                case MessageScheduling:
                    toReturn = "MessageAppointmentMake";
                    break;
            }
            return toReturn;
        }

        public int getValue(){
            return _value;
        }

        /**
         * This is a linear search over the constants. A number with no match, such as 8, yields
         * Unknown instead of throwing, and so does -1.
         */
        public static SchedulingMode valueOf(int value)
        {
            for (SchedulingMode m : values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }
            return Unknown;
        }
    }
    /**JavaScript that checks whether the page contains the calendar*/
    protected final String calendarCheckScript = "$('#calendar').length";
    /**JavaScript that clicks the last calendar date, closing the window if that fails*/
    protected final String calendarClickScript = "try{var calendarAnchors = $('#calendar a'); calendarAnchors[calendarAnchors.length-1].click();}catch(err){Android.closeWindow();}";
    /**
     * The mode for the current launch, set by handleIntent. Reschedule changes the title, skips
     * the success toasts, and returns the CSN as a result instead of opening the visit.
     */
    private SchedulingMode currentMode;
    /**
     * Set once a completion URL with a CSN has been routed, so that later completion URLs do not
     * open the visit or return a result again.
     */
    private boolean workflowHandled = false;

    /**
     * Add default (Android platform) specific parameters to the WebScheduling activity.
     * @return List of parameters that was passed as argument, will create a new parameter List if needed.
     */
    private List<Parameter> addDefaultParameters(List<Parameter> parameters)
    {
        // A null list is replaced, so callers always get a list to pass on. The two flags are
        // appended even if the list already holds parameters with the same names.
        if(parameters == null)
        {
            parameters = new ArrayList<>();
        }

        parameters.add(new Parameter("supportsmobilebannerlinks", "1"));
        parameters.add(new Parameter("skipmobilelogout", "1"));
        return parameters;
    }

    /**
     * Checks whether the loaded page contains the calendar.
     */
    @Override
    protected void onPageReady(){
        // The callback is installed before the script runs. The script hands the count of
        // #calendar elements to Android.findElement.
        jsInterface.setCallback(new PageReadyCallback(this));
        evaluateJavaScript("javascript:(function(){Android.findElement(" + calendarCheckScript + ");})()");
    }

    @Override
    protected void handleIntent(Intent intent) {
        pageState = 1;
        loadingContainer = findViewById(R.id.Loading_Container);

        List<Parameter> parameters = new ArrayList<>();
        // This is the mode used when the intent has no extras at all.
        currentMode = SchedulingMode.Scheduling;

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Bundle.getInt returns 0 for a missing key. So an intent that has extras but no mode
            // extra, like the one createProcedureIntent builds, runs as Scheduling (value 0).
            currentMode = SchedulingMode.valueOf(getIntent().getExtras().getInt("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode"));
            orgInfo = extras.getParcelable("epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey");
            // Without an organization extra, the activity falls back to an OrganizationInfo with
            // empty strings and a false flag. This happens for intents from createProcedureIntent
            // and createCampaignIntent, and from createCareTeamIntent when care-team direct
            // scheduling is off.
            if(orgInfo == null){
                orgInfo = new OrganizationInfo("","",false);
            }

            // If the current mode of the web workflow is unknown, show an error, and don't attempt to load anything.
            if (currentMode == SchedulingMode.Unknown) {
                showUnknownModeError();
                return;
            }
        }

        // Reschedule and OnDemandTelehealth get their own titles. Every other mode uses the
        // web-schedule feature name.
        if (currentMode == SchedulingMode.Reschedule){
            title = getString(R.string.wp_futureappointment_rescheduletitle);
        }
        else if (currentMode == SchedulingMode.OnDemandTelehealth){
            title = ServerFeature.QUICKSCHEDULE.getName(this);
        }
        else
        {
            title = ServerFeature.WEB_SCHEDULE_APPOINTMENT.getName(this);
        }

        // An h2g_org_id query parameter, in any letter case, replaces orgInfo with that id and a
        // true flag and is not forwarded. Every other query parameter is forwarded with its value
        // replaced by its encoded form.
        if (intent.hasExtra("queryparameters"))
        {
            List<Parameter> originalParameters = intent.getParcelableArrayListExtra("queryparameters");
            if(originalParameters != null && !originalParameters.isEmpty())
            {
                for(Parameter originalParameter : originalParameters)
                {
                    if("h2g_org_id".equalsIgnoreCase(originalParameter.getName()))
                    {
                        orgInfo = new OrganizationInfo(originalParameter.getValue(), "", true);
                    }
                    else
                    {
                        originalParameter.setValue(originalParameter.getEncodedValue());
                        parameters.add(originalParameter);
                    }
                }
            }
        }

        // An extra parameter is added only when no query parameter already has the same name
        // (compared case-sensitively). So a query csn=1 and an extra csn=2 load with csn=1. Extra
        // values are added as given, without the encoding step.
        if (intent.hasExtra("extraParameters")){
            List<Parameter> extraParameters = intent.getParcelableArrayListExtra("extraParameters");
            for (Parameter parameter : extraParameters){
                boolean addToParameters = true;
                for (Parameter originalParameter : parameters){
                    if (originalParameter.getName().equals(parameter.getName()))
                    {
                        addToParameters = false;
                    }
                }
                if (addToParameters) {
                    parameters.add(parameter);
                }
            }
        }

        // The default flags go last, after both merges.
        parameters = addDefaultParameters(parameters);

        // orgInfo's flag and id come either from the organization extra or from an h2g_org_id
        // query parameter.
        loadPage(currentMode.getMode(), parameters, true, orgInfo.isH2g(), orgInfo.getOrganizationId());
    }

    /**
     * Sets the title of the current activity.
     */
    @Override
    protected void applyTitle() {
        setTitle(title);
    }

    /**
     * Handles the workflow completion parameters of a loaded URL.
     * @param url String
     */
    @Override
    protected void onUrlLoaded(String url) {

        // Nothing is checked while handlingUrl is set.
        if (handlingUrl)
        {
            return;
        }
        Uri uri = Uri.parse(url);
        String workflowStatus = uri.getQueryParameter("workflowcomplete");
        String callingWorkflow = uri.getQueryParameter("mode");
        String scheduledParam = uri.getQueryParameter("scheduled");
        String visitsListParam = uri.getQueryParameter("visitslist");
        String orgKey = uri.getQueryParameter("xorgid");


        // A URL counts as a finished workflow only when workflowcomplete is exactly "1", or when
        // mode is visitdetails in any letter case. All other URLs are ignored.
        if ((workflowStatus != null && workflowStatus.equals("1"))
                || "visitdetails".equalsIgnoreCase(callingWorkflow))
        {
            // On completion, location tracking is turned off, alerts are refreshed for the current
            // identifier, and a local refresh broadcast goes out. All of this happens before any
            // toast or navigation.
            LocationHelper.setTracking(false);
            AlertManager.getInstance().refresh(this, AppUtils.getCurrentIdentifier());

            //Send update broadcast.
            Intent refreshIntent = new Intent(MyChartWebViewFragmentManager.ACTION_REFRESH);
            LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);

            // Reschedule shows no toast here. apptcount sets the plural count and defaults to 1
            // when it is blank or absent, so apptcount=3 picks the form of the message for three.
            if (currentMode != SchedulingMode.Reschedule)
            {
                String apptCountParam = uri.getQueryParameter("apptcount");
                int numRequests = 1;
                if (!StringUtils.isBlank(apptCountParam))
                    numRequests = Integer.valueOf(apptCountParam);

                // Direct scheduling (mode apptmake) gets the scheduled message. Otherwise the
                // request message shows only when there is no scheduled parameter and neither the
                // mode nor the URL marks an on-demand video visit. Those other cases end with no
                // toast.
                if ("apptmake".equalsIgnoreCase(callingWorkflow))
                    Toast.makeText(this, getResources().getQuantityString(R.plurals.wp_appointment_direct_scheduled_success_message, numRequests), Toast.LENGTH_SHORT).show();
                //if we do not have the scheduled parameter, are not in the OnDemandTelehealth workflow and the url is not an on-demand video visit url
                else if (scheduledParam == null && !"OnDemandTelehealth".equalsIgnoreCase(callingWorkflow) && !url.toLowerCase().contains("ondemandvideovisits"))
                    Toast.makeText(this, getResources().getQuantityString(R.plurals.wp_appointment_request_scheduled_success_message, numRequests), Toast.LENGTH_SHORT).show();
            }

            // redirect user to visit details page
            String csn = uri.getQueryParameter("eCSN");
            // When both eCSN and csn are present, eCSN is used.
            if (csn == null){
                //if they don't use eCSN, try looking for csn instead
                csn = uri.getQueryParameter("csn");
            }

            // A non-empty CSN is routed only on the first such URL. Once workflowHandled is set,
            // later completion URLs fall through to the visit-list branch or the plain branch.
            if (!StringChecks.isEmpty(csn) && !workflowHandled)
            {
                // Rescheduling returns the CSN to the caller in an eCSN extra and finishes with a
                // success result, instead of opening the visit.
                if(currentMode == SchedulingMode.Reschedule)
                {
                    Intent intent = new Intent();
                    intent.putExtra("eCSN", csn);
                    finishWithResult(true, intent);
                }
                else
                {
                    // The visit screen opens only if AppointmentsHelper reports ready and returns
                    // an intent. A non-blank xorgid makes it open against that organization with
                    // the flag set to true; otherwise the organization passed is null.
                    if (AppointmentsHelper.isReady()) {
                        OrganizationInfo organizationInfo = null;
                        if (!StringUtils.isBlank(orgKey)) {
                            organizationInfo = new OrganizationInfo();
                            organizationInfo.setOrgId(orgKey);
                            organizationInfo.setH2g(true);
                        }
                        Intent intent = AppointmentsHelper.createVisitIntent(this, csn, true, organizationInfo, null, true);
                        if (intent != null) {
                            startActivity(intent);
                        }

                    }
                    // When the page's mode was visitdetails, this activity also finishes.
                    // Otherwise it stays open, with the workflow marked done.
                    if ("visitdetails".equalsIgnoreCase(callingWorkflow)) {
                        finish();
                    }
                    setWorkflowDone(true);
                }
                workflowHandled = true;
            }
            else if (!StringChecks.isEmpty(visitsListParam)) {
                Intent intent = VisitListHelper.createVisitListIntent(this);
                if (intent != null)
                {
                    startActivity(intent);
                }
                setWorkflowDone(true);
            }
            else {
                setWorkflowDone(true);
            }
            // This runs for every completion URL, whichever branch was taken.
            finishWorkflow();
        }
    }

    //region Override default onBackPressed method

    /**
     * Closes the activity if the page is not loaded; otherwise lets the page handle the back navigation once.
     */
    @Override
    public void onBackPressed() {
        // Before the page has loaded, back just closes the activity.
        if (!isLoaded){
            finish();
        }
        else if (!backPressPending.getAndSet(true)){
            backPressed = true;
            onPageReady();
        }
    }

    //endregion

    /**
     * Creates an Intent for this Activity to schedule from a message.
     * @param context This will be used to instance an Intent
     * @param messageId Message ID
     * @param workflowToken Task of the message
     * @param orgKey Organization to load web scheduling against.
     * @return Returns an Intent for this Activity with proper extras.
     */
    public static Intent createMessageIntent(Context context, String messageId, String workflowToken,
                                             OrganizationInfo orgKey)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);

        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.MessageScheduling.getValue());
        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey", orgKey);

        ArrayList<Parameter> parameters = new ArrayList<>();
        // The message id and workflow token travel as the mid and task extra parameters. The mode
        // string sent is "MessageAppointmentMake".
        parameters.add(new Parameter("mid", messageId));
        parameters.add(new Parameter("task", workflowToken));

        intent.putParcelableArrayListExtra("extraParameters", parameters);

        return intent;
    }

    /**
     * A non-blank message id switches the mode from TicketScheduling to MessageScheduling.
     * Parameters are attached only with a non-empty ticket id: ticketId always, mid only with a
     * message id, and task only with both a message id and a token. For example, ticket "T" with
     * no message id gives only ticketId=T in Ticket mode.
     */
    public static Intent createTicketIntent(Context context, String ticketId, String messageId, String workflowToken,
                                            OrganizationInfo orgKey)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);


        if (!StringUtils.isBlank(messageId))
        {
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.MessageScheduling.getValue());
        }
        else{
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.TicketScheduling.getValue());
        }

        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey", orgKey);

        if(!StringChecks.isEmpty(ticketId))
        {
            ArrayList<Parameter> parameters = new ArrayList<>();
            parameters.add(new Parameter("ticketId", ticketId));
            if (!StringUtils.isBlank(messageId))
            {
                parameters.add(new Parameter("mid", messageId));
                if (!StringUtils.isBlank(workflowToken))
                {
                    parameters.add(new Parameter("task", workflowToken));
                }
            }
            intent.putParcelableArrayListExtra("extraParameters", parameters);
        }
        return intent;
    }

    public static Intent createIntent(Context context)
    {
        // With every id null, this gives TicketScheduling mode, no extra parameters and an
        // OrganizationInfo built with false. The page then loads the "Ticket" workflow with only
        // the default flags.
        return createTicketIntent(context, null, null, null, new OrganizationInfo(false));
    }


    /**
     * Creates an Intent for this Activity to schedule with a care team provider.
     * @param context This will be used to instance an Intent
     * @return Returns an Intent for this Activity with proper extras.
     */
    public static Intent createCareTeamIntent(Context context, IAppointmentComponentAPI.IAppointmentProvider provider)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        // An active provider gets direct scheduling, and an inactive one gets the appointment
        // request workflow.
        if (provider.isActive()){
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.CareTeamDirectScheduling.getValue());
        }
        else{
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.CareTeamApptRequest.getValue());
        }
        // The provider's organization is attached only when care-team direct scheduling is
        // enabled. Without it, handleIntent falls back to the empty organization.
        if (AppUtils.isCareTeamDirectEnabled()){
            PEOrganizationInfo organizationInfo = provider.getOrganization();
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey", new OrganizationInfo(organizationInfo));
        }
        ArrayList<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("prov", provider.getId()));

        intent.putParcelableArrayListExtra("extraParameters", parameters);
        return intent;
    }

    /**
     * Creates an Intent for this Activity to schedule a procedure.
     * @param context This will be used to instance an Intent
     * @param rfvId String that represents rfvId
     * @param topic Topic
     * @return Returns an Intent for this Activity with proper extras.
     */
    public static Intent createProcedureIntent(Context context, String rfvId, String topic, boolean dontEncryptTopic)
    {
        // No mode or organization extra is set, so handleIntent runs this intent as Scheduling
        // with the empty organization.
        Intent intent = new Intent(context, WebSchedulingActivity.class);

        ArrayList<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("rfvId", rfvId));
        parameters.add(new Parameter("workflow", "procedure"));
        parameters.add(new Parameter("topic", topic));
        // dontEncryptTopic is sent as "1" when true and as an empty value when false; it is never
        // left out.
        parameters.add(new Parameter("dontEncryptTopic", dontEncryptTopic ? "1" : ""));

        intent.putParcelableArrayListExtra("extraParameters", parameters);

        return intent;
    }

    /**
     * Creates an Intent for this Activity to reschedule an appointment.
     * @param context This will be used to instance an Intent
     * @param csn CSN of appointment that will be rescheduled
     * @return Returns an Intent for this Activity with proper extras.
     */
    public static Intent createRescheduleIntent(Context context, String csn, OrganizationInfo orgKey)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);

        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.Reschedule.getValue());
        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey", orgKey);

        ArrayList<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("csn", csn));
        intent.putParcelableArrayListExtra("extraParameters", parameters);

        return intent;
    }

    public static Intent createCampaignIntent(Context context, CampaignCard card)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        // Campaign scheduling sends the "Scheduling" mode string and has no organization extra.
        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", SchedulingMode.CampaignsScheduling.getValue());

        ArrayList<Parameter> parameters = new ArrayList<>();
        String workflow = card.getDetails().getWorkflow();
        // workflow is added only when it is non-empty. A non-blank rfv id adds selRfvId plus
        // rfvStep=hide. campaignID is always added.
        if(!StringChecks.isEmpty(workflow)) {
            parameters.add(new Parameter("workflow", workflow));
        }
        String protocolSelRfvId = card.getDetails().getRfvId();
        if(!StringUtils.isBlank(protocolSelRfvId)) {
            parameters.add(new Parameter("selRfvId", protocolSelRfvId));
            parameters.add(new Parameter("rfvStep", "hide"));
        }
        parameters.add(new Parameter("campaignID", card.getCampaignId()));

        intent.putParcelableArrayListExtra("extraParameters", parameters);

        return intent;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Internal URLs stop here. Any other URL has providerbio=true set on it before the base
        // class decides how to load it.
        if (handleInternalUrl(url)) {
            // internal link, already handled
            return true;
        } else {
            Uri uri = Uri.parse(url);
            // add query parameter signaling the provider bio
            uri = UriHelper.setParameter(uri, "providerbio", "true");
            return super.shouldOverrideUrlLoading(view, uri.toString());
        }
    }

    @Override
    protected boolean shouldOverrideUrlLoading(Uri uri) {
        String url = uri.toString();
        if(url.toLowerCase().contains("epichttp://")) {
            ExternalLinkHandler.handle(WebSchedulingActivity.this, url.substring(url.toLowerCase().indexOf("epichttp://")), null);
            return true;
        }
        return super.shouldOverrideUrlLoading(uri);
    }
}
