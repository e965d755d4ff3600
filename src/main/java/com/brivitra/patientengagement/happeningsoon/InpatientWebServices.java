package com.brivitra.patientengagement.happeningsoon;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.annotation.Context;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.AppointmentEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.InpatientSchedule;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.MedAdminEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.SurgeryEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.TaskEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.UserEventDetails;

import java.util.Date;

/**
 * Collection of Web Services used to request data from the web for the day's schedule of inpatient encounters
 */
public interface InpatientWebServices {
    /**
     * Request the user's schedule of inpatient encounters for a given time frame
     * @param context       The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param startTime     The start time of the schedule to request
     * @param endTime       The end time of the schedule to request
     * @return A web service to request the user's schedule from the web
     */
    IWebService<InpatientSchedule> getInpatientSchedule(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci, Date startTime, Date endTime);

    /**
     * Request the additional task event details from the web for GetInpatientTaskEventDetails
     * @param context The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param eventId The ID of the event to request the details of
     * @return A web service to request the task event details from the web
     */
    IWebService<TaskEventDetails> getTaskEventDetails(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci,String eventId);

    /**
     * Request the additional surgery event details from the web for GetInpatientSurgeryEventDetails
     * @param context The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param eventId The ID of the event to request the details of
     * @return A web service to request the surgery event details from the web
     */
    IWebService<SurgeryEventDetails> getSurgeryEventDetails(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci, String eventId);

    /**
     * Request the additional appointment event details from the web for GetInpatientAppointmentEventDetails
     * @param context The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param eventId The ID of the event to request the details of
     * @return A web service to request the appointment event details from the web
     */
    IWebService<AppointmentEventDetails> getAppointmentEventDetails(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci, String eventId);

    /**
     * Request the additional med admin event details from the web for GetInpatientMedAdminEventDetails
     * @param context The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param eventId The ID of the event to request the details of
     * @return A web service to request the med admin event details from the web
     */
    IWebService<MedAdminEventDetails> getMedAdminEventDetails(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci, String eventId);

    /**
     * Request the additional user event details from the web for GetInpatientUserEventDetails
     * @param context The encounter context to send the request on
     * @param allNowEncounterCsn The CSNs of all inpatient encounters of today for the user
     * @param allNowEncounterUci The UCIs of all inpatient encounters of today for the user
     * @param eventId The ID of the event to request the details of
     * @return A web service to request the user event details from the web
     */
    IWebService<UserEventDetails> getUserEventDetails(@Context EncounterContext context, String allNowEncounterCsn, String allNowEncounterUci, String eventId);
}
