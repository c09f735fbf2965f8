/*
 * Shows an about screen: it fills a text view with "Version " plus the installed version name from
 * the package manager, and wires a share button that sends a text invitation through a system
 * chooser, with a store link built from this app's package name.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnefen.android.passwordsafe.R;

public class AboutFragment extends Fragment {

	public AboutFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_about, container,
				false);

		TextView tvVersionName = (TextView) rootView
				.findViewById(R.id.tvVersionName);
		// If the package manager cannot find the app's own package, the stack trace is printed and
		// the version view keeps whatever text the layout gave it.
		try {
			String versionName = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			tvVersionName.setText("Version " + versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		rootView.findViewById(R.id.btTellAFriend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String appPackageName = getActivity().getPackageName(); // getPackageName()
																				// from
																				// Context
																				// or
																				// Activity
																				// object
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						// The MIME type decides which apps the chooser offers, while the message
						// goes in EXTRA_TEXT.
						sharingIntent.setType("text/html");
						sharingIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"Get the App from : https://play.google.com/store/apps/details?id="
												+ appPackageName);
						startActivity(Intent.createChooser(sharingIntent,
								"Share using"));
					}
				});
		return rootView;
	}
}
