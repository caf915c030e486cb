/*
 * Builds a modal rating prompt over a given activity whose two buttons work with the static
 * counter and rate link of gridlayout.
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

public class Cdlog01 extends AppCompatActivity {
    String rateUrl;
    int dialogShownCount = 0;
    String rateStatus = "0";

    /**
     * The dialog cannot be cancelled by the user, so only the two buttons close it.
     */
    public void showRateDialog(Activity activity, String s1,String s2) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.abc_dialog_screen);
        Button exit = dialog.findViewById(R.id.btn_exit);
        Button rate = dialog.findViewById(R.id.btn_rate);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exit clears gridlayout.rateCount so the counting toward the next prompt
                // restarts.
                gridlayout.rateCount = 0;
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The link is read when the button is tapped and opened with ACTION_VIEW, then
                // disableRateDialog is called on a new gridlayout instance.
                rateUrl = gridlayout.rateUrl;
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(rateUrl));
                view.getContext().startActivity(rateIntent);
                new gridlayout().disableRateDialog();
            }
        });
        dialog.show();
    }
}
