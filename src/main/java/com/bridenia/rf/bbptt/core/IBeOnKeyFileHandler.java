/*
 * Takes a file name and password, returning a BeOnUkek, or a BeOnTek array for given key chains.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnKeyFileHandler {	
	public BeOnUkek traverseUkekXml(String fileName, String password);
    public BeOnTek[] traverseKeyManagerKeyXml(String fileName, String password, int[] activeKeyChains);	
}
