// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-tap share panel).
// show(Context) hands the title, text and url to Android's share chooser (ACTION_SEND, text/plain).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;

	/**
	 * The chooser posts no notification, so the icon and title are not used.
	 */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Only text is shared, so the view is not used.
	 */
	public void setViewToShare(View view) {
	}

	public void show(Context context) {
		// Unlike the SDK, which keeps both links, only one is sent: url if set, else titleUrl,
		// after the text and a space.
		String link = url != null ? url : titleUrl;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
