/*
 * Answers the core's key file requests without reading either path: key manager XML traversal
 * yields an empty TEK array, not null, and UKEK traversal yields null.
 */
package com.bridenia.mobileTalk.platform;

import com.bridenia.rf.bbptt.core.BeOnTek;
import com.bridenia.rf.bbptt.core.BeOnUkek;
import com.bridenia.rf.bbptt.core.IBeOnKeyFileHandler;

public class KeyFileHandler implements IBeOnKeyFileHandler
{
	@Override
	public BeOnTek[] traverseKeyManagerKeyXml(String filePath, String transformationFilePath, int[] aiMessageId)
	{
		return new BeOnTek[0];
	}

	@Override
	public BeOnUkek traverseUkekXml(String filePath, String transformationFilePath)
	{
		return null;
	}
}
