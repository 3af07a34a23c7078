/*
 * Profile-view helper built on BaseProfileCommon, adding only a constructor and its own logger.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.content.Context;

import com.bridenia.rf.beon.logger.Logger;

public class ViewProfileCommon extends BaseProfileCommon
{
   private static final Logger logger = Logger.getLogger("ViewProfileCommon");

   public ViewProfileCommon(Context context)
   {
      super(context);
   }
}
