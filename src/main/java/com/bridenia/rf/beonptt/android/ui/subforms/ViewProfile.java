/*
 * Profile screen whose shared base activity is given a ViewProfileCommon, built on the first
 * request and returned again on later ones.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.subforms.common.BaseProfileCommon;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ViewProfileCommon;

public class ViewProfile extends BaseProfileActivity {
    
    private static final Logger logger = Logger.getLogger("ViewProfile");

    @Override
    protected BaseProfileCommon getSubCommon()
    {
        if (subCommon == null) {
            subCommon = new ViewProfileCommon(this);
        }
        return subCommon;
    }

}
