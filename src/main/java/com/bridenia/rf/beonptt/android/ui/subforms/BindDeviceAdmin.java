/*
 * Shows a bundled HTML page in a WebView, locked to portrait, and, when the launching intent asks
 * for it, lets the user accept or reject the page. The web client hides the button bar while the
 * page loads, then decides in onPageFinished which controls to show from the needBdaAcceptance
 * extra. Accepting clears the forced-acceptance property, saves the properties and returns result
 * code 1. Rejecting returns -1. In the view-only case no result is set here.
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

public class BindDeviceAdmin extends Activity
{
	/**
	 * Intent extra key read in onPageFinished; when the extra is absent, the page is shown without
	 * the accept and reject buttons.
	 */
	public static final String NEED_BDA_ACCEPTANCE = "needBdaAcceptance";
	private ProgressDialog progressBar;
	private WebView bindDevAdmWeb;
	private Intent incomingIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.bind_dev_adm);
	  // lock orientation
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	  incomingIntent = this.getIntent();
	  
	  Intent returnIntent = new Intent();
	  returnIntent.putExtra(NEED_BDA_ACCEPTANCE, false);	  

	  bindDevAdmWeb = (WebView) findViewById(R.id.BdaWeb);
	  bindDevAdmWeb.setBackgroundColor(Color.argb(1, 0, 0, 0));
	  bindDevAdmWeb.loadUrl("file:///android_asset/BindDeviceAdmin.htm");
	  
	  final WebViewClient webview = new WebViewClient()
	  {
		  @Override
		  public void onPageStarted(WebView view, String url, Bitmap favicon)
		  {
			  findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			  findViewById(R.id.buttonLayout).setVisibility(View.INVISIBLE);
		  }
		  
		  @Override
		  public void onPageFinished(WebView view, String url)
		  {
			  // Defaults to false, so a launch without the extra removes the button bar (GONE) and
			  // leaves only the page, with no way to answer.
			  boolean needBdaAcceptance = incomingIntent.getBooleanExtra(NEED_BDA_ACCEPTANCE, false);
			  findViewById(R.id.progressBar1).setVisibility(View.GONE);
			  if (needBdaAcceptance)
			  {
				  findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
				  findViewById(R.id.BdaWeb).setVisibility(View.VISIBLE);				  
				  final Button accept = (Button) findViewById(R.id.btnAccept);
				  final Button reject = (Button) findViewById(R.id.btnReject);

				  accept.setOnClickListener(new View.OnClickListener()
				  {
					  public void onClick(View v)
					  {
						  // Sets the forced-acceptance property to false and persists it with the
						  // application context before the result is set and the activity closes.
						  Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(Boolean.FALSE);
						  AppProperties.save(getApplicationContext());
						  // The incoming intent itself is handed back as the result data, so
						  // callers tell accept from reject only by the result code, 1 versus -1.
						  setResult(1, incomingIntent);
						  finish();
					  }
				  });

				  reject.setOnClickListener(new View.OnClickListener()
				  {
					  public void onClick(View v)
					  {
						  setResult(-1, incomingIntent);						  
						  finish();
					  }
				  });			  
			  }
			  else
			  {
				  findViewById(R.id.buttonLayout).setVisibility(View.GONE);
				  findViewById(R.id.BdaWeb).setVisibility(View.VISIBLE);				  
			  }
		  }
	  };

	  bindDevAdmWeb.setWebViewClient(webview);  
	}
}
