package com.bridenia.rf.lips.persistence;

import java.io.Serializable;

/**
 * A serializable object with an id and a pending operation.
 *
 */
public interface ITransferObject extends Serializable {

	/**
	 * Operation codes passed to setOperation and returned by getOperation.
	 */
	final int NO_OPERATION  = 0;
	final int ADD_OPERATION = 1;
	final int DEL_OPERATION = 2;
	/**
	 * These are implicitly public static final interface constants.
	 */
	final int MOD_OPERATION = 3;

	/**
	 * set transfer object id
	 * 
	 * @param id
	 */
    public void setId(long id);

    /**
     * get transfer object id
     * 
     * @return long
     */
    public long getId();

    /**
     * get operation value for transfer object
     * 
     * @return int
     */
    public int getOperation();

    /**
     * set operation value for transfer object
     * 
     * @param op
     */
    public void setOperation(int op);
}
