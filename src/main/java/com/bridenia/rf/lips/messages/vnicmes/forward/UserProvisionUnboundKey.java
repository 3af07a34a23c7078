/*
 * Maps a provisioning record carrying an encrypted key onto a pooled byte buffer at a given
 * offset. The crypto group id at byte 5 takes 3 bytes in short form or 5 in medium form. Every
 * later field therefore adds cryptoGroupIdExtraBytes(), which inspects the stored id, to its fixed
 * offset. The encrypted key has a variable size given by the key length byte, and the message
 * authentication code follows it. Writers need the crypto group id and then the key length in
 * place before the later fields, or those fields land at the wrong positions.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class UserProvisionUnboundKey extends AbstractUserProvisionId
{
    private static final long serialVersionUID = 1L;
    
    private static final int CRYPTO_GROUP_ID_OFFSET = 5;
    private static final int CRYPTO_GROUP_ID_LENGTH = 3;
    /**
     * With a short form id, the cipher text starts at byte 8, the key length at byte 24 and the
     * encrypted key at byte 25.
     */
    private static final int INITIAL_CIPHER_TEXT_OFFSET = CRYPTO_GROUP_ID_OFFSET + CRYPTO_GROUP_ID_LENGTH;
    private static final int INITIAL_CIPHER_TEXT_LENGTH = 16;
    private static final int KEY_LENGTH_OFFSET = INITIAL_CIPHER_TEXT_OFFSET + INITIAL_CIPHER_TEXT_LENGTH;
    private static final int KEY_LENGTH = Byte.SIZE / 8;
    private static final int ENCRYPTED_PROVISION_KEY_OFFSET = KEY_LENGTH_OFFSET + KEY_LENGTH;
    /**
     * Zero because the real size is read at run time from the key length byte and added to the
     * later offsets.
     */
    private static final int ENCRYPTED_PROVISION_KEY_LENGTH = 0; // varies
    private static final int MESSAGE_AUTHENTICATION_CODE_OFFSET = ENCRYPTED_PROVISION_KEY_OFFSET + ENCRYPTED_PROVISION_KEY_LENGTH;
    private static final int MESSAGE_AUTHENTICATION_CODE_LENGTH = 10;
    
    
    public UserProvisionUnboundKey(BytePoolObject bytes, int offset)
    {
        super(bytes, offset);
    }
    
    
    public VoiceGroupId getCryptoGroupId()
    {
        return ByteArrayHelper.getVoiceGroupId(this, getOffset() + CRYPTO_GROUP_ID_OFFSET);
    }
    
    
    public void setCryptoGroupId(VoiceGroupId cryptoGroupId)
    {
        ByteArrayHelper.setVoiceGroupId(this, getOffset() + CRYPTO_GROUP_ID_OFFSET, cryptoGroupId);
    }
    
    // a medium form crypto group id takes two bytes more than the short form
    public int cryptoGroupIdExtraBytes()
    {
        int extraBytes = 0;
        // Decided from the bytes already stored, so the result changes if an id of a different
        // form is written later.
        if (ByteArrayHelper.isMediumFormVGId(getMsgBuffer(), getOffset() + CRYPTO_GROUP_ID_OFFSET))
        {
            extraBytes = 2;
        }
        return extraBytes;
    }
    
    
    public byte[] getInitialCipherText()
    {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() + INITIAL_CIPHER_TEXT_OFFSET + cryptoGroupIdExtraBytes(), INITIAL_CIPHER_TEXT_LENGTH);
    }
    
    public void setInitialCipherText(byte[] cipherText)
    {
        // Writes cipherText.length bytes; a 16-byte array fills exactly the space the getter reads
        // back.
        ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() + INITIAL_CIPHER_TEXT_OFFSET + cryptoGroupIdExtraBytes(), cipherText.length, cipherText);
    }
    
    
    public short getKeyLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + KEY_LENGTH_OFFSET + cryptoGroupIdExtraBytes());
    }
    
    public void setKeyLength(short encryptedLen)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + KEY_LENGTH_OFFSET + cryptoGroupIdExtraBytes(), encryptedLen);
    }
    
    
    public byte[] getEncryptedProvisionKey()
    {
        // Reads exactly getKeyLength() bytes; a key length of 0 returns an empty array.
        return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() + ENCRYPTED_PROVISION_KEY_OFFSET + cryptoGroupIdExtraBytes(), getKeyLength());
    }
    
    public void setEncryptedProvisionKey(byte[] encryptedKey)
    {
        // Writes encryptedKey.length bytes whatever the stored key length is, while the
        // authentication code offset uses the stored key length.
        ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() + ENCRYPTED_PROVISION_KEY_OFFSET + cryptoGroupIdExtraBytes(), encryptedKey.length, encryptedKey);
    }
    
    
    public byte[] getMessageAuthenticationCode()
    {
        // Example: a medium form id with key length 32 puts the code at offset + 25 + 2 + 32 =
        // offset + 59, and 10 bytes are read.
        return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET + cryptoGroupIdExtraBytes() + getKeyLength(), MESSAGE_AUTHENTICATION_CODE_LENGTH);
    }
    
    public void setMessageAuthenticationCode(byte[] code)
    {
        ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET + cryptoGroupIdExtraBytes() + getKeyLength(), code.length, code);
    }
}
