package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

/**
 * Asks the add-contact form to edit a contact (update) or to add one for a user id (add).
 */
public class ContactEvent extends BeOnEvent {

	private static final long serialVersionUID = 1L;

	private final boolean update;
	private final BeOnContact contact;
	/**
	 * presId is used only by updates, and region, agency and userId only by adds; the unused ones
	 * stay 0.
	 */
	private final int presId;
	private final int region;
	private final int agency;
	private final int userId;

	/**
	 * An update of the given contact, whose presence record has the given id.
	 */
	public ContactEvent(BeOnContact contact, int presId) {
		this.update = true;
		this.contact = contact;
		this.presId = presId;
		this.region = 0;
		this.agency = 0;
		this.userId = 0;
	}

	/**
	 * An add of a contact for the given user.
	 */
	public ContactEvent(int region, int agency, int userId) {
		this.update = false;
		// An add has no contact yet, so callers check isUpdate before calling getContact.
		this.contact = null;
		this.presId = 0;
		this.region = region;
		this.agency = agency;
		this.userId = userId;
	}

	public boolean isUpdate() {
		return update;
	}

	public BeOnContact getContact() {
		return contact;
	}

	public int getPresId() {
		return presId;
	}

	public int getRegion() {
		return region;
	}

	public int getAgency() {
		return agency;
	}

	public int getUserId() {
		return userId;
	}
}
