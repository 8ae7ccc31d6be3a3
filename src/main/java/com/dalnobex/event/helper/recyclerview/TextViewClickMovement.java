/*
 * Turns touches on a TextView's text into link actions: onTouchEvent saves the widget and text,
 * then passes the event to a GestureDetector whose inner listener reads those saved fields. On a
 * confirmed single tap or a long press, the touch point is mapped to the ClickableSpan under it,
 * or to the whole text when there is none, and that string is classed as phone, web URL, email or
 * none. A long press copies the string to the clipboard and tells the listener. A tap goes to the
 * listener when one is set, and otherwise dials, opens the URL or starts an email chooser.
 */
package com.dalnobex.event.helper.recyclerview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dalnobex.event.utils.WebUtil;

/**
 * Movement method that handles taps and long presses on links in a TextView
 */
public class TextViewClickMovement extends LinkMovementMethod {
    private final String TAG = "TextViewClickMovement";
    /**
     * Built once in the constructor with the inner listener, which receives the onLongPress and
     * onSingleTapConfirmed calls.
     */
    private final GestureDetector mGestureDetector;
    private final Context context;

    /**
     * When this is null, taps fall back to the built-in dial, browse and email actions, and long
     * presses only copy.
     */
    @Nullable
    private final OnLinkActionListener mListener;
    /**
     * Used to keep a reference to the ItemViews TextView
     */
    private TextView mWidget;
    /**
     * The items content that will need to be clickable
     */
    private Spannable mBuffer;

    public TextViewClickMovement(@NonNull Context context, @Nullable OnLinkActionListener listener) {
        this.context = context;
        this.mListener = listener;
        this.mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Saved before the detector runs because its callbacks read mWidget and mBuffer instead of
        // receiving them; before the first touch both are null.
        mWidget = widget;
        this.mBuffer = buffer;
        mGestureDetector.onTouchEvent(event);
        // super is never called, so LinkMovementMethod's own span clicking does not run, and false
        // is returned for every event.
        return false;
    }

    public interface OnLinkActionListener {
        void onLinkTap(String linkText, LinkType type);


        void onLinkLongPress(String linkText, LinkType type);
    }

    public enum LinkType {
        PHONE,
        WEB_URL,
        EMAIL_ADDRESS,
        NONE
    }

    /**
     * Class that is used to determine how to handle touches
     */
    class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String TAG = "SimpleOnGestureListener";

        @NonNull
        private String getLinkText(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll: x 120 with left padding 16 and scrollX 0 gives 104.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // Finds the text line at y, then the character offset closest to x on that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The zero-width range at off returns the spans that contain that character; only the
            // first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                return buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString();
            } else {
                // With no span under the touch, the entire text is treated as the link.
                return buffer.toString();
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Reports every down event as handled.
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("TextViewClick", "####onLongPress");
            // text is the whole buffer and is only logged; the string copied to the clipboard is
            // linkText.
            String text = mBuffer.toString();
            try {
                Log.d(TAG, "####onLongPress ID: " + mWidget.getId() + "\nText: " + text);
                String linkText = getLinkText(mWidget, mBuffer, e);
                LinkType type;
                String linkLabel;
                // The patterns are tried in the order phone, web URL, email, and the first full
                // match sets both the type and the clip label.
                if (Patterns.PHONE.matcher(linkText).matches()) {
                    type = LinkType.PHONE;
                    linkLabel = "Number copied";
                } else if (Patterns.WEB_URL.matcher(linkText).matches()) {
                    type = LinkType.WEB_URL;
                    linkLabel = "URL copied";
                } else if (Patterns.EMAIL_ADDRESS.matcher(linkText).matches()) {
                    type = LinkType.EMAIL_ADDRESS;
                    linkLabel = "Email copied";
                } else {
                    type = LinkType.NONE;
                    linkLabel = "Copied";
                }


                Log.d("ProductDetail", "####onLongClick - " + text);
                ClipboardManager clipboard =
                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; then nothing is copied and no toast shows, but
                // the listener is still told.
                if (clipboard != null) {
                    ClipData clipData = ClipData.newPlainText(linkLabel, linkText);
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }

                if (mListener != null) {
                    mListener.onLinkLongPress(linkText, type);
                }
            } catch (Exception e1) {
                // Failures inside the try, such as a null widget, are reported to Crashlytics and
                // swallowed.
                Crashlytics.logException(e1);
                e1.printStackTrace();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d("TextViewClick", "####onSingleTapConfirmed");
            try {
                String linkText = getLinkText(mWidget, mBuffer, event);
                // Uses the same classification order as onLongPress, and text that matches none of
                // the patterns stays NONE.
                LinkType type = LinkType.NONE;
                if (Patterns.PHONE.matcher(linkText).matches()) {
                    type = LinkType.PHONE;
                } else if (Patterns.WEB_URL.matcher(linkText).matches()) {
                    type = LinkType.WEB_URL;
                } else if (Patterns.EMAIL_ADDRESS.matcher(linkText).matches()) {
                    type = LinkType.EMAIL_ADDRESS;
                }

                // When a listener is set it handles every tap, and the built-in actions below run
                // only when there is none.
                if (mListener != null) {

                    // Log which link was tapped and its type.
                    Log.d(TAG, "---->"
                            + " Tap Occurs on TextView with ID: " + mWidget.getId()
                            + "\nLink Text: " + linkText
                            + "\nLink Type: " + type + "" + "\n<----");

                    // Notify the OnLinkActionListener that an action has happened
                    mListener.onLinkTap(linkText, type);

                } else if (type == LinkType.WEB_URL) {
                    // The context must be an Activity; otherwise the cast throws and the catch
                    // below handles it.
                    WebUtil.INSTANCE.openUrl((Activity) context, linkText);
                } else if (type == LinkType.EMAIL_ADDRESS) {
                    // The tapped text becomes the recipient of a mailto URI, which ACTION_SENDTO
                    // passes to apps that handle that scheme.
                    Uri emailUri = Uri.parse("mailto:" + linkText).buildUpon().build();
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
                    // The chooser starts only if some activity resolves the intent; otherwise a
                    // toast is shown.
                    if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    } else {
                        Toast.makeText(context, "Email apps not found", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == LinkType.PHONE) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; NONE taps do nothing.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + linkText)));
                }

            } catch (Exception e1) {
                Crashlytics.logException(e1);
                e1.printStackTrace();
            }
            // Returns false whichever branch ran.
            return false;
        }

    }

}
