package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.text;
import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a contact with its checks (missing and invalid fields, a duplicate), and modifying
 * one, as BaseContextHelper opens the form from the main screen. One sign-in, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {
    private AppDriver driver;

    @Test
    public void addAndModify() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        Activity contacts = driver.showTab(tabs, tabs.getString(R.string.Contacts_Tab));
        UserId newId = new UserId(2, 3, 150, 1);
        assertNull(stored(newId));

        // add: the id comes filled in from the caller
        new BaseContextHelper(tabs).addContact(newId);
        driver.pump(200);
        AddContact form = (AddContact) driver.top();
        assertEquals("150", text(form, R.id.UserEdit));
        // the first name is required
        save(form);
        assertEquals(form.getString(R.string.Contact_FName_Missing), error(form, R.id.fName));
        // a missing and an invalid id part
        AppDriver.type(view(form), R.id.fName, "Carol");
        AppDriver.type(view(form), R.id.UserEdit, "");
        save(form);
        assertEquals(form.getString(R.string.Contact_User_Missing), error(form, R.id.UserEdit));
        AppDriver.type(view(form), R.id.UserEdit, "99999");
        save(form);
        assertEquals("Enter a value from 1 to 9994.", error(form, R.id.UserEdit));
        // one's own id
        AppDriver.type(view(form), R.id.UserEdit, "101");
        save(form);
        assertEquals(form.getString(R.string.Contact_Add_Invalid_Value_Self), error(form, R.id.UserEdit));
        assertFalse(form.isFinishing());
        // valid: saved, with the nick name defaulting to the first name
        AppDriver.type(view(form), R.id.UserEdit, "150");
        save(form);
        assertTrue(form.isFinishing());
        assertEquals(BaseContextHelper.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Carol", stored(newId).getNickName());

        // the same id again is a duplicate
        new BaseContextHelper(tabs).addContact(newId);
        driver.pump(200);
        form = (AddContact) driver.top();
        AppDriver.type(view(form), R.id.fName, "Caro");
        save(form);
        assertEquals(form.getString(R.string.Duplicate_Contact_Message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(form.isFinishing());
        form.finish();
        driver.pump(100);

        // modify: a new last name and a new id replace the old entry, also while a search hides
        // its row; the other contacts stay
        AppDriver.type(contacts.getWindow().getDecorView(), R.id.searchWidget, "102");
        driver.pump(50);
        int count = Core.contactManager().getAllContacts().length;
        new BaseContextHelper(tabs).modifyContact(ContactConverter.convert(stored(newId)));
        driver.pump(200);
        form = (AddContact) driver.top();
        assertEquals(form.getString(R.string.Modify_Contact), text(form, R.id.Title));
        assertEquals("Carol", text(form, R.id.fName));
        AppDriver.type(view(form), R.id.lName, "Chen");
        // leaving with unsaved changes asks first
        form.onBackPressed();
        assertEquals(form.getString(R.string.Unsaved_Changes_Confirm), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        driver.dialog().dismiss();
        AppDriver.type(view(form), R.id.UserEdit, "151");
        save(form);
        assertTrue(form.isFinishing());
        assertNull(stored(newId));
        assertEquals(count, Core.contactManager().getAllContacts().length);
        assertEquals("Chen", stored(new UserId(2, 3, 151, 1)).getLastName());

        // modify from one's own call to Bob: the called contact's form opens
        ICallEvent call = new ICallEvent();
        call.setSourceUserId(new UserId(2, 3, 101, 1));
        call.setDestinationId(new UserId(2, 3, 102, 1));
        new BaseContextHelper(tabs).modifyContact(call);
        driver.pump(200);
        form = (AddContact) driver.top();
        assertEquals(form.getString(R.string.Modify_Contact), text(form, R.id.Title));
        assertEquals("Bob", text(form, R.id.fName));
    }

    private void save(AddContact form) throws Exception {
        AppDriver.click(view(form), R.id.SaveButton);
        driver.pump(100);
    }

    private static String error(AddContact form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static BeOnContact stored(UserId id) {
        return Core.contactManager().getContact(UserConverter.convertBack(id));
    }
}
