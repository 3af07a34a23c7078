/*
 * Maps a unit-to-unit binding record whose middle part has variable length. After the 5-byte
 * header come: a primary bind id at 5–6, a secondary bind id at 7–8, an active indicator at 9, and
 * a user count at 10. The user entries start at 11, and a ten-byte authentication code follows the
 * last entry. Every entry is 6 bytes, or 9 when the first entry is in long form. So the code's
 * position is computed at run time from the count and that form. The bind ids here go through the
 * helper's default byte order, not the explicit little-endian used by the default binding.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;

public abstract class AbstractUserProvisionUnitToUnitBinding extends AbstractUserProvisionId {

    private static final int PRIMARY_BIND_ID_LENGTH = 2;
    private static final int PRIMARY_BIND_ID_OFFSET = 5;

    private static final int SECONDARY_BIND_ID_LENGTH = 2;
    private static final int SECONDARY_BIND_ID_OFFSET = PRIMARY_BIND_ID_OFFSET + PRIMARY_BIND_ID_LENGTH;

    private static final int ACTIVE_BINDING_INDICATOR_LENGTH = 1;
    private static final int ACTIVE_BINDING_INDICATOR_OFFSET = SECONDARY_BIND_ID_OFFSET + SECONDARY_BIND_ID_LENGTH;

    private static final int NUMBER_OF_USERS_LENGTH = 1;
    private static final int NUMBER_OF_USERS_OFFSET = ACTIVE_BINDING_INDICATOR_OFFSET + ACTIVE_BINDING_INDICATOR_LENGTH;

    /**
     * Zero because the user list length varies; the positions of the user entries and the code are
     * computed at run time instead.
     */
    private static final int USERS_LENGTH = 0;
    private static final int USERS_OFFSET = NUMBER_OF_USERS_OFFSET + NUMBER_OF_USERS_LENGTH;

    private static final int MESSAGE_AUTHENTICATION_CODE_LENGTH = 10;
    private static final int MESSAGE_AUTHENTICATION_CODE_OFFSET = USERS_OFFSET + USERS_LENGTH;

    private static final long serialVersionUID = 1L;

    public AbstractUserProvisionUnitToUnitBinding(BytePoolObject ref, int offset) {

        super(ref, offset);
    }

    public int getPrimaryBindId() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PRIMARY_BIND_ID_OFFSET);
    }

    public void setPrimaryBindId(short primaryBindId) {

        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + PRIMARY_BIND_ID_OFFSET,
                                         primaryBindId);
    }

    public int getSecondaryBindId() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + SECONDARY_BIND_ID_OFFSET);
    }

    public void setSecondaryBindId(short secondaryBindId) {

        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + SECONDARY_BIND_ID_OFFSET,
                                         secondaryBindId);
    }

    public short getActiveBindIndicator() {

        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET);
    }

    public void setActiveBindIndicator(short activeBindIndicator) {

        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET,
                                        activeBindIndicator);
    }

    public short getNumberOfUsers() {

        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + NUMBER_OF_USERS_OFFSET);
    }

    public void setNumberOfUsers(short numberOfUsers) {

        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + NUMBER_OF_USERS_OFFSET,
                                        numberOfUsers);
    }

    /**
     * The array size comes from the count byte, so a count of 0 yields an empty array.
     */
    public UserId[] getUsers() {

        short numberOfUsers = getNumberOfUsers();
        UserId[] ids = new UserId[numberOfUsers];

        for (int i=0; i < numberOfUsers; i++) {

            ids[i] = getUserIdList(i);
        }

        return ids;
    }

    /**
     * Writes the count byte first, then the entries in order. Entry 0 is written first, and its
     * form sets the stride used for every later entry. A null array throws NullPointerException.
     */
    public void setUsers(UserId[] ids) {

        setNumberOfUsers((short) ids.length);

        for (int i=0; i < ids.length; i++) {

            setUserIdList(i, ids[i]);
        }
    }

    /**
     * A long-form entry is 9 bytes instead of 6, so 3 extra bytes are added to each entry's
     * stride.
     */
    private int callerIdExtraBytes() {

        if (isUserIdLongForm()) {

            return 3;

        } else {

            return 0;
        }
    }

    /**
     * Only the first entry at offset 11 is checked, so all entries are assumed to share its form.
     */
    private boolean isUserIdLongForm() {

        return ByteArrayHelper.isLongForm(getMsgBuffer(), getOffset() + USERS_OFFSET);
    }

    /**
     * Example: entry 2 in long form sits at getOffset() + 11 + 2 * 9 = getOffset() + 29.
     */
    private UserId getUserIdList(int iterator) {

        return ByteArrayHelper.getUserId(getMsgBuffer(),
                                         getOffset() + USERS_OFFSET + iterator * (6 + callerIdExtraBytes()));
    }

    private void setUserIdList(int iterator, UserId userId) {

        ByteArrayHelper.setUserId(this,
                                  getOffset() + USERS_OFFSET + iterator *  (6 + callerIdExtraBytes()),
                                  userId);
    }

    /**
     * Example: 3 short-form users put the code at 11 + 3 * 6 = 29, so it spans bytes 29–38.
     */
    public byte[] getMessageAuthenticationCode() {

        return ByteArrayHelper.getByteArray(
                getMsgBuffer(),
                getOffset() + USERS_OFFSET + (getNumberOfUsers() * (6 + callerIdExtraBytes())),
                MESSAGE_AUTHENTICATION_CODE_LENGTH);
    }

    /**
     * Its position depends on the count and form already in the buffer, so call it after setUsers.
     */
    public void setMessageAuthenticationCode(byte[] messageAuthenticationCode) {

        ByteArrayHelper.setByteArray(getMsgBuffer(),
                                     getOffset() + USERS_OFFSET + (getNumberOfUsers() * (6 + callerIdExtraBytes())),
                                     messageAuthenticationCode.length,
                                     messageAuthenticationCode);
    }
}
