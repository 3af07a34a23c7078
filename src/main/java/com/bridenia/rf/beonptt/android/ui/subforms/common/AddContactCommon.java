/*
 * Fills and validates an add/modify contact form hosted by an Activity. It prefills the name
 * fields and the region/agency/user/WACN fields from a contact event, from intent extras or from
 * an existing contact, then checks the entries and saves them. The initializeView overloads set
 * the shared state that addContact and unsavedChanges read later: oldContact (the contact being
 * edited), the update flag and presDbId. One of them must therefore run before saving or checking
 * for changes. addContact refuses ids already known to the core contact manager, then writes
 * through BaseTab and the personality's contact map.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import app.lib.converters.PresenceConverter;
import app.lib.converters.UserConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.BaseTab;
import com.bridenia.rf.beonptt.android.ui.tabs.ContactsTabCommon;
import com.bridenia.rf.beonptt.core.common.events.ContactEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class AddContactCommon {
	private final static Logger logger = Logger
			.getLogger("AddContactCommon");

	/**
	 * Host screen. It is cast to Activity for view lookups, intents and strings, and to
	 * ContextWrapper for the base context handed to BaseTab, so it must be both.
	 */
	private Context context;
	/**
	 * Contact being edited, or a baseline built from intent ids. It is null until an
	 * initializeView call sets it. In update mode addContact edits this object in place and saves
	 * it.
	 */
	private BeOnContact oldContact = null;
	/**
	 * True when saving should modify oldContact rather than create a new contact.
	 */
	private boolean update = false;
	/**
	 * Presence record id supplied with an existing contact. -1 means no presence is fetched on
	 * save.
	 */
	private int presDbId = -1;

	public AddContactCommon(Context context) {
		this.context = context;
	}
	
	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int getPresDbId() {
		return presDbId;
	}

	public void setPresDbId(int presDbId) {
		this.presDbId = presDbId;
	}

	/**
	 * Initialize the view from the contents of a contact event.
	 */
	public void initializeView(ContactEvent evt) {
		// A null event leaves all state unchanged.
		if (evt!=null) {
			update = evt.isUpdate();
			if (update) {
				if (evt.getContact() != null) {
					// Initialize based on the contact carried by the event
					initializeView(evt.getContact(),evt.getPresId());
				} else {
					// An update event with no contact object falls back to its ids. Update stays
					// true only if oldContact is non-null afterwards, because the update branch of
					// addContact reads oldContact.
					initializeView(evt.getRegion(),evt.getAgency(),evt.getUserId());
					update = oldContact != null;
				}
			} else {
				// Add events prefill only when all three ids are positive. Otherwise the form
				// stays blank.
				if (evt.getAgency() > 0 &&
					evt.getRegion() >0 &&
					evt.getUserId() > 0) {
					// an add event carrying the user's region, agency and id
					initializeView(evt.getRegion(),evt.getAgency(),evt.getUserId());

				}
			}

		}
	}

	/**
	 * Initialize the view from the intent extras
	 */
	public void initializeView() {
		// Each id extra that is missing or not positive leaves its field untouched.
		int region = 0;
		int agency = 0;
		int id = 0;
		long wacn = 0;
		region = ((Activity) context).getIntent().getIntExtra(
				"region", 0);
		if (region > 0) {
			EditText regionEdit = (EditText) ((Activity) context)
					.findViewById(R.id.RegionEdit);
			regionEdit.setText(Integer.toString(region));
		}

		agency = ((Activity) context).getIntent().getIntExtra(
				"agency", 0);
		if (agency > 0) {
			EditText editText = (EditText) ((Activity) context)
					.findViewById(R.id.AgencyEdit);
			editText.setText(Integer.toString(agency));
		}

		id = ((Activity) context).getIntent().getIntExtra(
				"user", 0);
		if (id > 0) {
			EditText editText = (EditText) ((Activity) context)
					.findViewById(R.id.UserEdit);
			editText.setText(Integer.toString(id));
		}

		wacn = ((Activity) context).getIntent().getLongExtra(
				"wacn", 0);
		// Unlike the ids, the WACN field is always filled. A missing or non-positive extra falls
		// back to the current user's WACN.
		if (wacn <= 0)
			// Use current WACN as default
			wacn = User.getMe().getWacn();
		EditText wacnEdit = (EditText) ((Activity) context)
				.findViewById(R.id.WacnEdit);
		wacnEdit.setText(Long.toString(wacn));

		// Only a complete id, with all four parts positive, yields a baseline oldContact for
		// unsavedChanges to compare against. For example, region 1, agency 2, user 3 plus the
		// default WACN qualifies. The update flag is not set here.
		if (region > 0 && agency > 0 && id > 0 && wacn > 0) {
			UserId userId = new UserId(region, agency, id, wacn);
			oldContact = new BeOnContact(userId);
		}

	}

	
	/**
	 * Fills every field from an existing contact, retitles the screen as a modification and
	 * switches to update mode with the given presence id. A null contact changes nothing. The
	 * passed object itself becomes oldContact and is later edited in place by addContact.
	 */
	public void initializeView(BeOnContact contact,int presDbId) {
		if (contact != null) {
			TextView textView = (TextView) ((Activity) context)
					.findViewById(R.id.Title);
			textView.setText(R.string.Modify_Contact);
			EditText editText = (EditText) ((Activity) context)
					.findViewById(R.id.fName);
			editText.setText(contact.getFirstName());
			editText = (EditText) ((Activity) context)
					.findViewById(R.id.lName);
			editText.setText(contact.getLastName());
			editText = (EditText) ((Activity) context)
					.findViewById(R.id.nickname);
			editText.setText(contact.getNickName());

			EditText regionEdit = (EditText) ((Activity) context)
					.findViewById(R.id.RegionEdit);
			UserId user = contact.getUserId();
			regionEdit.setText(Integer.toString(user.getRegionId()));

			EditText agencyEdit = (EditText) ((Activity) context)
					.findViewById(R.id.AgencyEdit);
			agencyEdit.setText(Integer.toString(user.getAgencyId()));
			EditText userEdit = (EditText) ((Activity) context)
					.findViewById(R.id.UserEdit);
			userEdit.setText(Integer.toString(user.getUserId()));
			EditText wacnEdit = (EditText) ((Activity) context)
					.findViewById(R.id.WacnEdit);
			wacnEdit.setText(Long.toString(user.getWacn()));

			update = true;
			setUpdate(true);
			setPresDbId(presDbId);
			oldContact = contact;
		}
	}

	/**
	 * Collect the user interface entries for this form and adds the contact
	 * object.
	 * 
	 * @return true if the entries were valid and the contact was saved
	 */
	public boolean addContact() {
		boolean isValid = false;
		EditText editText = (EditText) ((Activity) context)
				.findViewById(R.id.fName);
		String firstName = editText.getText().toString();

		// The first name is the only required name. When it is empty the method stops here with an
		// error on that field and returns false.
		if (firstName.equals("")) {
			editText.setError(((Activity) context).getText(
					R.string.Contact_FName_Missing).toString());
			editText.requestFocus();
		} else {
			EditText lastNameEdit = (EditText) ((Activity) context).findViewById(R.id.lName);
			String lastName = lastNameEdit.getText().toString();
			EditText nickNameEdit = (EditText) ((Activity) context)
					.findViewById(R.id.nickname);
			String nickName = nickNameEdit.getText().toString();
			// A blank nickname is saved as the first name, e.g. first name "Ann" with no nickname
			// is stored with nickname "Ann".
			if (nickName.equals(""))
				nickName = firstName;

			// Get user WACN, Region, Agency, Id
			EditText regionEdit = (EditText) ((Activity) context)
					.findViewById(R.id.RegionEdit);
			EditText agencyEdit = (EditText) ((Activity) context)
					.findViewById(R.id.AgencyEdit);
			EditText userEdit = (EditText) ((Activity) context)
					.findViewById(R.id.UserEdit);
			EditText wacnEdit = (EditText) ((Activity) context)
					.findViewById(R.id.WacnEdit);

			// The digit-only forms of the four id fields are what get checked and parsed below.
			String region = BaseTab.getOnlyNumbers(regionEdit.getText());
			String agency = BaseTab.getOnlyNumbers(agencyEdit.getText());
			String user = BaseTab.getOnlyNumbers(userEdit.getText());
			String wacn = BaseTab.getOnlyNumbers(wacnEdit.getText());

			// Prompt user to add missing entries.
			isValid = BaseTab
					.isMissing(
							region,
							agency,
							user,
							wacn,
							regionEdit,
							agencyEdit,
							userEdit,
							wacnEdit,
							((Activity) context).getText(
									R.string.Contact_Region_Missing).toString(),
							((Activity) context).getText(
									R.string.Contact_Agency_Missing).toString(),
							((Activity) context).getText(
									R.string.Contact_User_Missing).toString(),
							((Activity) context).getText(
									R.string.Contact_Wacn_Missing).toString());

			// Value checks run only after every id field is present. This second check supplies
			// both the invalid-value message and the invalid-self message.
			if (isValid) {
				isValid = BaseTab
						.isValid(
								region,
								agency,
								user,
								wacn,
								regionEdit,
								agencyEdit,
								userEdit,
								wacnEdit,
								context.getText(R.string.Contact_Add_Invalid_Value)
										.toString(),
								context.getText(
										R.string.Contact_Add_Invalid_Value_Self)
										.toString());

				if (isValid) {
					// region/agency/id are all valid
					UserId userId = new UserId(Integer.parseInt(region),
							Integer.parseInt(agency), Integer.parseInt(user),
							Long.parseLong(wacn));

					// The parsed id is converted to the core contact type and looked up. A hit
					// means a contact with that id is already stored.
					com.bridenia.rf.bbptt.common.contact.BeOnContact findContact = Core
							.contactManager().getContact(
					UserConverter.convertBack(userId));
					
					// Adding an id that already exists is refused with a dialog and returns false.
					if (!isUpdate() && findContact != null) {
						// A new contact but already exist
						editText.requestFocus();

						showDuplicateDialog();						
						isValid = false;
					} else {
						if (isUpdate()) {
						    // In update mode a hit counts as a duplicate only when it belongs to a
						    // different contact than the one being edited. For example, editing
						    // 1/2/3 and keeping 1/2/3 finds itself and proceeds.
						    if (findContact != null && !oldContact.getUserId().equals(UserConverter.convert(findContact.getUserId()))){
							// an update and new user entered is a duplicate
							editText.requestFocus();
							showDuplicateDialog();
							isValid = false;
						    } else {
							// The old id is kept because deleteEditedContact needs it after
							// oldContact has been switched to the new id.
							UserId oldUserId = oldContact.getUserId();
							oldContact.setFirstName(firstName);
							oldContact.setLastName(lastName);
							oldContact.setNickName(nickName);
							oldContact.setUserId(userId);
							// Refresh the presence from the core record when a presence id was
							// supplied.
							if (presDbId != -1) {
								BeOnPresence pres = new BeOnPresence();
								Core.instance().getPresence(presDbId, pres);
								oldContact.setPresence(PresenceConverter.convert(pres));
							}

							// The id changed to one not yet stored, so the entry under the old id
							// is deleted first. Only if that delete succeeds is the edited contact
							// added and registered in the personality map; if it fails, neither
							// step runs.
							if (findContact == null) {
								// First remove the old contact from the
								// contact map
								if (ContactsTabCommon.deleteEditedContact(
								        oldUserId, ((ContextWrapper) context)
												.getBaseContext())) {
									// create the new contact now
									BaseTab.addContact(oldContact,
											((ContextWrapper) context).getBaseContext());
									addContactToPersonality(oldContact);
								}
							} else {
								// The id is unchanged and the hit is this same contact, so the
								// stored entry is modified from oldContact instead of being
								// re-added.
								BaseTab.modifyContact(findContact, oldContact,
										((ContextWrapper) context).getBaseContext());
								addContactToPersonality(oldContact);
							}

						    }
						} else {
							// create the new contact now
							BeOnContact contact = new BeOnContact(firstName,
									lastName, Long.toString(System
									.currentTimeMillis()), nickName, userId);
							if (presDbId != -1) {
								BeOnPresence pres = new BeOnPresence();
								Core.instance().getPresence(presDbId, pres);
								oldContact.setPresence(PresenceConverter.convert(pres));
							}

							BaseTab.addContact(contact,
									((ContextWrapper) context).getBaseContext());
							addContactToPersonality(contact);
						}
					}
				}
			}
		}
		// False after an empty first name, a missing or invalid id, or a duplicate.
		return isValid;
	}

	/**
	 * Registers the contact in the personality's contact map. It runs after each successful
	 * BaseTab add or modify.
	 */
	public void addContactToPersonality(BeOnContact contact) {
		BeOnPersonality.getInstance()
				.addContactToContactMap(
						contact);
	}

	/**
	 * look at the contact data in the form and see if they differ from the
	 * existing contact data
	 * 
	 * @return true if there are unsaved changes in the current settings
	 */
	public boolean unsavedChanges() {
		// Any exception while reading or parsing the fields, such as a number too large for int,
		// is logged and reported as an unsaved change (true).
		try {
			EditText editText = (EditText) ((Activity) context)
					.findViewById(R.id.fName);
			String firstName = editText.getText().toString();
			editText = (EditText) ((Activity) context)
					.findViewById(R.id.lName);
			String lastName = editText.getText().toString();
			editText = (EditText) ((Activity) context)
					.findViewById(R.id.nickname);
			String nickName = editText.getText().toString();

			EditText regionEdit = (EditText) ((Activity) context)
					.findViewById(R.id.RegionEdit);
			EditText agencyEdit = (EditText) ((Activity) context)
					.findViewById(R.id.AgencyEdit);
			EditText userEdit = (EditText) ((Activity) context)
					.findViewById(R.id.UserEdit);
			EditText wacnEdit = (EditText) ((Activity) context)
					.findViewById(R.id.WacnEdit);

			String region = BaseTab.getOnlyNumbers(regionEdit.getText());
			String agency = BaseTab.getOnlyNumbers(agencyEdit.getText());
			String user = BaseTab.getOnlyNumbers(userEdit.getText());
			String wacn = BaseTab.getOnlyNumbers(wacnEdit.getText());

			logger.debug("tester: unsavedChanges oldContact = {}", oldContact);
			// With no baseline contact nothing counts as changed, and false is returned.
			if (oldContact != null) {

				String oldFirstName = oldContact.getFirstName();
				String oldLastName = oldContact.getLastName();
				String oldNickName = oldContact.getNickName();
				// Stored names longer than the max_name_length resource are cut to that length
				// before comparing. For example, with a limit of 20, a 25-character stored name is
				// compared by its first 20 characters.
				if (oldFirstName !=null &&
						oldFirstName.length() > context.getResources().getInteger(R.integer.max_name_length))	{
					oldFirstName = oldContact.getFirstName().substring(0, context.getResources().getInteger(R.integer.max_name_length));
				}

				if (oldLastName !=null &&
						oldLastName.length() > context.getResources().getInteger(R.integer.max_name_length)){
					oldLastName = oldContact.getLastName().substring(0, context.getResources().getInteger(R.integer.max_name_length));
				}

				if (oldNickName !=null &&
						oldNickName.length() > context.getResources().getInteger(R.integer.max_name_length)){
					oldNickName = oldContact.getNickName().substring(0, context.getResources().getInteger(R.integer.max_name_length));
				}

				// an empty id field also counts as a change
				if (region.isEmpty() || (Integer.parseInt(region) != oldContact
						.getUserId().getRegionId()))
					return true;

				// Ids are compared as numbers, so a field reading "007" matches a stored 7.
				if (agency.isEmpty() || (Integer.parseInt(agency) != oldContact
						.getUserId().getAgencyId()))
					return true;
				if (user.isEmpty()	|| (Integer.parseInt(user) != oldContact.getUserId()
						.getUserId()))
					return true;
				if (wacn.isEmpty()	|| (Integer.parseInt(wacn) != oldContact.getUserId()
						.getWacn()))
					return true;
				// Names are compared exactly and case-sensitively. A null stored name always
				// differs, since the field text is never null.
				if (!firstName.equals(oldFirstName)) {
					return true;
				}
				if (!lastName.equals(oldLastName))
					return true;
				if (!nickName.equals(oldNickName))
					return true;
			}
		} catch (Exception ex) {
			logger.info("Exception parsing contact data ex = {}", ex.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Shows a non-cancelable alert whose OK button only dismisses it. It does not block:
	 * addContact returns false while the dialog is still on screen.
	 */
	private void showDuplicateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.Duplicate_Contact)
				.setCancelable(false)
				.setPositiveButton(R.string.Ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
		builder.setMessage(R.string.Duplicate_Contact_Message);
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void initializeView(int region, int agency, int userId) {
	}
}
