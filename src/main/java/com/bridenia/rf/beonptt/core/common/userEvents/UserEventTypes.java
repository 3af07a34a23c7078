package com.bridenia.rf.beonptt.core.common.userEvents;

/**
 * The kind of a user event. The order is fixed: EventIconDisplayHelper keeps one icon per constant,
 * indexed by ordinal, and BaseContextHelper switches on the ordinals.
 */
public enum UserEventTypes {
    /**
     * Add new constants only at the end. Inserting or reordering shifts the ordinals that the icon
     * table and the switches depend on.
     */
    UEVT_ICALL,
    UEVT_ICALL_FAILED,
    UEVT_GCALL,
    UEVT_GCALL_FAILED,
    UEVT_EM_GCALL,
    UEVT_EM_GCALL_FAILED,
    UEVT_PATCH_CALL,
    UEVT_EM_PATCH_CALL,
    UEVT_PATCH_CALL_FAILED,
    UEVT_SS_GCALL,
    UEVT_EM_SS_GCALL,
    UEVT_SS_ICALL,

    UEVT_ICALL_CONVERSATION,
    UEVT_GROUP_CONVERSATION,
    UEVT_GROUP_EM_CONVERSATION,

    UEVT_LOCATION,
    UEVT_LOCATION_FAILED,

    UEVT_TEXT_MESSAGE,
    UEVT_TEXT_MESSAGE_FAILED,

    UEVT_TEXT_MESSAGE_DELIVERED,

    UEVT_EM_STARTED,
    UEVT_EM_CANCELED,

    UEVT_EMLOCAL_STARTED,
    UEVT_EMLOCAL_CANCELED,

    UEVT_TEXT_RECEIVED,
    UEVT_TEXT_RECV_UNOPENED,
    UEVT_TEXT_RECV_OPENED,

    UEVT_VIDEO_STREAM,
    /**
     * The trailing comma is allowed and changes no ordinal.
     */
    UEVT_VIDEO_SHARE,
}
