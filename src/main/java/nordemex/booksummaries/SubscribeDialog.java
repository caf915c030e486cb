/*
 * Builds and shows a title-less dialog over the given activity with two buttons: one closes it and
 * zeroes Album_main.rateCount, the other closes it, opens a web address through an ACTION_VIEW
 * intent and calls resetDisableCount on a new Album_main.
 */
package nordemex.booksummaries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import nordemex.ShortStories.R;

public class SubscribeDialog extends AppCompatActivity {


    int clickCount = 0;
    public void showSubscribeDialog(Activity activity, String msg, String size2){

        final Dialog dialog = new Dialog( activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.abc_dialog_screen_subscribe);

        Button exitButton = dialog.findViewById(R.id.btn_exit);
        Button subscribeButton = dialog.findViewById(R.id.btn_rate);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Album_main.rateCount = 0;
            }
        });
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

              Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.youtube.com/channel/example-channel"));
                // Started from the button's context, which belongs to the activity the dialog was
                // built on.
                v.getContext().startActivity(i);

                new Album_main().resetDisableCount();
            }
        });

        dialog.show();
    }}
