/*
 * Shows the license text from a bundled HTML asset in a WebView, with a progress indicator while
 * the page loads. When loading ends, the caller's "needEulaAcceptance" boolean extra decides
 * whether accept and reject buttons appear; without it the page is read-only. Accepting clears the
 * ForceEulaAcceptance property, saves the properties and returns RESULT_FIRST_USER. Rejecting
 * returns RESULT_OK. Both send back the launching intent and finish.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beonptt.android.ui.R;

public class EULA extends Activity 
{	
	/**
	 * Key of the boolean extra read from the launching intent; it is treated as false when absent.
	 */
	public static final String NEED_EULA_ACCEPTANCE = "needEulaAcceptance";
	
	private WebView eulaWeb;
	private Intent incomingIntent;
	private ProgressDialog progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.eula);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Kept in a field so the page callbacks can read the extra and return this intent as
		// result data.
		incomingIntent  = getIntent();
		Intent outgoingIntent   = new Intent();
		outgoingIntent.putExtra(NEED_EULA_ACCEPTANCE, false);
		
		eulaWeb = (WebView)findViewById(R.id.eulaWeb);
		// An alpha of 1 out of 255 makes the WebView background almost fully transparent.
		eulaWeb.setBackgroundColor(Color.argb(1, 0, 0, 0));
		eulaWeb.loadUrl("file:///android_asset/BeOnEula.htm");
		// The client drives the progress bar and button row from page start and page finish
		// events.
		eulaWeb.setWebViewClient(new WebViewClient() 
		{	
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				 findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				 
				 // Hide the buttons if they are visible...
				 findViewById(R.id.buttonLayout).setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				// Read again on every page finish, so a reload sets up the buttons again.
				boolean needEulaAcceptance = incomingIntent.getBooleanExtra(NEED_EULA_ACCEPTANCE, false);
				
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				
				if(needEulaAcceptance)
				{
					// Show the buttons...
					findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.eulaWeb).setVisibility(View.VISIBLE);
					
					// Setup the accept/reject logic...
					final Button btnAccept = (Button)findViewById(R.id.btnAccept);                   
					final Button btnReject = (Button)findViewById(R.id.btnReject);
					
					btnAccept.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							// Stores false for ForceEulaAcceptance and saves it before returning,
							// so the stored property reads false from now on.
							Property.ForceEulaAcceptance.value = Value.valueOf(Boolean.valueOf(false));
							AppProperties.save(getApplicationContext());
							// RESULT_FIRST_USER tells the caller the license was accepted; the
							// reject handler returns RESULT_OK instead.
							setResult(RESULT_FIRST_USER, incomingIntent);
							finish();
						}
					});
					
					btnReject.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							setResult(RESULT_OK, incomingIntent);
							finish();
						}
					});				
				}
				else
				{			
					 // Hide the buttons if they are visible...
					 findViewById(R.id.buttonLayout).setVisibility(View.GONE);
					 // When no acceptance is needed, the button row is set to GONE, which also
					 // removes its space from the layout.
					 findViewById(R.id.eulaWeb).setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
