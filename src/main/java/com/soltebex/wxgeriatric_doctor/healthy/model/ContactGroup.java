package com.soltebex.wxgeriatric_doctor.healthy.model;

import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;

/**
 * The doctor's contact groups with their patients: the same list as the questionnaire's Contact.
 */
public class ContactGroup extends Contact {
}
