/*
 * Launches other apps through implicit intents: a website, this app's store page, a feedback email
 * draft and a share sheet carrying the store link. Each method needs a Context to start
 * activities, and each handles a missing handler app in its own way.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quateren.videoplayer.R;

public class ExternalLinks {
    private static String websiteUrl = "https://site.example/home";
    public static String feedbackEmail = "support@mail.example";

    public static void openWebsite(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
        // Starts only if some app can handle the view intent; otherwise it silently does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
    public static void openPlayStore(final Context context) {
        // NEW_TASK lets a non-activity context start the store page.
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            rateIntent.setData(Uri.parse("market://details?id=com.quateren.videoplayer"));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quateren.videoplayer"));
                context.startActivity(rateIntent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void sendFeedbackEmail(Context context) {
        // SENDTO with a mailto address limits the choice to mail apps; if none exists, a toast
        // message is shown instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + feedbackEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_title));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_send_feedback)));
        } catch (ActivityNotFoundException e) {
            MediaUtils.showToastRes(context, R.string.msg_no_email_app);
        }
    }

    public static final void shareApp(final Context context) {
        // The message is the share title string followed directly by the store web address, with
        // no separator added.
        StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.share_app_title));
        sb.append("https://play.google.com/store/apps/details?id=com.quateren.videoplayer");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.lbl_share)));
    }

    /**
     * Null-tolerant entry point, since shareApp reads resources from the context straight away.
     */
    public static void shareAppIfNotNull(Context context) {
        if (context == null) {
            return;
        }
        ExternalLinks.shareApp(context);
    }
}
