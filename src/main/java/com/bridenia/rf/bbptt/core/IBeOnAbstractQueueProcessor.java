package com.bridenia.rf.bbptt.core;

/**
 * The processor a work-queue object is handed to.
 */
public interface IBeOnAbstractQueueProcessor {
}
