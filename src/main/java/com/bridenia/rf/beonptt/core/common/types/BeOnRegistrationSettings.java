/*
 * Carries two registration options: whether the action was started by the user, and a short tag
 * that defaults to DEFAULT_COR_TAG (-1). Each argument constructor sets only one of them and
 * leaves the other at its default; toString prints both.
 */
package com.bridenia.rf.beonptt.core.common.types;

public class BeOnRegistrationSettings {
    public static final short DEFAULT_COR_TAG = -1;

    private boolean isUserInitiatedAction = false;
    private short corTag = DEFAULT_COR_TAG;

    public BeOnRegistrationSettings() {
    }

    public BeOnRegistrationSettings(boolean inUserInitiatedAction) {
        isUserInitiatedAction = inUserInitiatedAction;
    }

    /**
     * The user-initiated flag stays false with this constructor.
     */
    public BeOnRegistrationSettings(short inCorTag) {
        corTag = inCorTag;
    }

    public boolean isUserInitiatedAction() {
        return isUserInitiatedAction;
    }

    public void setUserInitiatedAction(boolean isUserInitiatedAction) {
        this.isUserInitiatedAction = isUserInitiatedAction;
    }

    public short getCorTag() {
        return corTag;
    }

    public void setCorTag(short corTag) {
        this.corTag = corTag;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("isUserInitiatedAction=").append(isUserInitiatedAction)
                .append(", corTag=").append(corTag);

        return sb.toString();
    }

}
