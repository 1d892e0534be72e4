/*
 * Shows the about screen: it fills in the installed version name, lets the user write an email
 * through a chooser, and closes itself when the close icon is tapped. No state is kept between
 * these handlers; each works only from string resources and the package manager.
 */
package com.hd.walls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// The app theme may have no action bar at all, and then there is nothing to hide.
		if (getActionBar() != null) getActionBar().hide();
		TextView txt= (TextView) findViewById(R.id.app_version);
		try {
			// The version name comes from this app's own package info; if the lookup throws, the
			// text keeps whatever the layout gave it.
			String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			txt.setText(getString(R.string.s_version, currentVersion));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		((Button) findViewById(R.id.btn_send_mail)).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email, and the
                // address goes in as a one-element array, the form EXTRA_EMAIL expects.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        getString(R.string.email_adress)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_of_email));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.body_of_email));
                // When no app can take the intent, startActivity throws ActivityNotFoundException
                // and a short toast is shown instead of a crash.
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.title_send_mail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }
			}
		});
		((ImageView) findViewById(R.id.icon_close)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
