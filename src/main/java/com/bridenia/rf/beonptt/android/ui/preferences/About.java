package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.IBbPttCore.Status;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.BaseSubformActivity;
import com.bridenia.rf.beonptt.android.ui.subforms.DeviceUsageTutorial;
import com.bridenia.rf.beonptt.android.ui.subforms.EULA;
import com.bridenia.rf.beonptt.android.utils.LogTraceDump;
import com.bridenia.rf.beonptt.android.utils.Utils;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

public class About extends BaseSubformActivity implements OnClickListener
{
	private static final Logger logger = Logger.getLogger ("About");
	
	/**
	 * Menu item ids start at Menu.FIRST and are matched by id in onMenuItemSelected, so the two
	 * values must stay distinct.
	 */
	private static final int DUMP_TRACE_MENU_OPTION = Menu.FIRST;
	private static final int DEVELOPMENT_PREF = Menu.FIRST + 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.about);
		
		TextView versionTextView = (TextView)findViewById(R.id.versionText);
		// Any failure in the package lookup is swallowed, leaving the version view with its layout
		// text.
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionTextView.setText( packageInfo.versionName );
			versionTextView.setSelected(true);
		}
		catch ( Exception e1 ) 
		{
			// do nothing.
		}
		
		TextView footerCopyrightTv = (TextView)findViewById(R.id.copyright);
		String copyrightString = Utils.getCopyrightString( getApplicationContext() );
		footerCopyrightTv.setText(copyrightString);
		
		// Display User Name
		BeOnUser user = new BeOnUser();
		// The name is set only when the core reports success; otherwise the name view keeps its
		// layout text.
		if(Core.instance().getCurrentUser(user) == Status.STATUS_SUCCESS)
		{
			TextView userNameTextView = (TextView)findViewById(R.id.userNameText);
			userNameTextView.setText(user.getName());
		}
		// Display User Id
		TextView tv = (TextView)findViewById(R.id.userIdText);
		String userId = BeOnUtilities.convertUserIdToFormattedString( CurrentUserId.create() );
		tv.setText( userId );
		
		findViewById(R.id.LicenseAgreement).setOnClickListener(this);
		findViewById(R.id.DeviceUsageTutorial).setOnClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu ( Menu menu )
	{
		menu.add( 1, DUMP_TRACE_MENU_OPTION, 1, getString ( R.string.Dev_Dump_Log_Trace ) );
		menu.add( 1, DEVELOPMENT_PREF, 1, getString ( R.string.Dev_Preferences)  );
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch ( item.getItemId() )
		{
			case DUMP_TRACE_MENU_OPTION:
			{
				// The dump runs on its own thread, so the toast appears at once, before the dump
				// is known to have finished.
				LogTraceDump.getDumpLogThread().start();
				Toast toast = Toast.makeText( getBaseContext(), getText( R.string.Log_Trace_Dump_Created ).toString(), Toast.LENGTH_SHORT );
				toast.setGravity( Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2 );
				toast.show();
				return true;
			}
			
			case DEVELOPMENT_PREF:
			{
				Intent startDevelopmentPreferences = new Intent( this, DevPreferences.class);
				startActivity ( startDevelopmentPreferences );
				return true;
			}
		}
		
		// Any other item id goes to the base class.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onClick(View view)
	{
		// Stays null for any view id other than the two links, so such clicks start nothing.
		Intent intent = null;		
	
		switch(view.getId())
		{
			case R.id.LicenseAgreement:	
			{
				intent = new Intent( view.getContext(), EULA.class );		
				break;
			}
			case R.id.DeviceUsageTutorial:	
			{
				intent = new Intent( view.getContext(), DeviceUsageTutorial.class );		
				break;
			}		
		}
		
		if (intent != null)
		{
			view.getContext().startActivity ( intent );
		}
	}
}
