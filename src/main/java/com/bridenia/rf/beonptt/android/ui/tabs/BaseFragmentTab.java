package com.bridenia.rf.beonptt.android.ui.tabs;

import androidx.fragment.app.FragmentActivity;

/**
 * Base class of the tabs that host fragments (the map tab). It is the FragmentActivity
 * counterpart of BaseTab, whose shared actions stay static there.
 */
public class BaseFragmentTab extends FragmentActivity
{
}
