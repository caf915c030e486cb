/*
 * Binds a list of BookItem entries to cards showing title, author and a Glide-loaded cover, and
 * handles two kinds of tap on each card. Tapping the card sets BookItem's save flag to "notsaved",
 * notifies the optional save listener, then opens SummaryActivity for that chapter; tapping the
 * save area sets the flag to "1" and only notifies the listener. The listener can tell the two
 * taps apart only through the flag set just before its call.
 */
package nordemex.booksummaries;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import nordemex.ShortStories.R;

public class SummaryCardAdapter extends RecyclerView.Adapter<SummaryCardAdapter.SummaryCardHolder> {


    private List<BookItem> summaries;
    /**
     * Holds the one-based chapter number sent to SummaryActivity; it is assigned on each card tap.
     */
    private int selectedPosition = 0;

    Context context;

    public SummaryCardAdapter(Context context, List<BookItem> summaries) {
        this.context = context;
        this.summaries = summaries;

    }


    @Override
    public int getItemCount() {
        return summaries.size();
    }

    public BookItem getSummary(int position) {
        return summaries.get(position);
    }


    @Override
    public void onBindViewHolder(SummaryCardHolder holder, final int position) {



        BookItem st = getSummary(position);
        holder.titleView.setText(st.getName());
        holder.authorView.setText(st.getWriter());

        // DiskCacheStrategy.ALL caches both the original and the transformed image, so covers
        // reload from disk as rows are recycled.
        Glide.with(context).load(st.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.coverView);


    }

    @Override
    public SummaryCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_sum_card, parent, false);
        return new SummaryCardHolder(view);
    }


    public class SummaryCardHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        TextView authorView;



        public ImageView coverView;
        public LinearLayout saveLayout;
        public LinearLayout cardLayout;


        public SummaryCardHolder(View view) {
            super(view);
            System.out.println("clicksaveshare  = " + " 4 ");



            titleView  =  view.findViewById(R.id.book);
            authorView = view.findViewById(R.id.author);

            coverView =  view.findViewById(R.id.icon1);
            cardLayout =  view.findViewById(R.id.itemclick);
            saveLayout = view.findViewById(R.id.savesum);

            cardLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                   // The flag is set before the listener runs, so the listener sees this as a card
                   // tap.
                   BookItem.setSaveFlag("notsaved");

                    if (saveListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is never passed to the listener.
                        if (position != RecyclerView.NO_POSITION) {
                            saveListener.onSave(position);


                        System.out.println("click save new  = " + " 2 ");}}






                    // Adapter positions start at 0 and chapters at 1: the first card sends "1" and
                    // the tenth sends "10", which SummaryActivity uses as the chapter number.
                    selectedPosition = getAdapterPosition() +1 ;


                    Intent intent = new Intent(context, SummaryActivity.class);


                    intent.putExtra("creatorName1", Integer.toString(selectedPosition));
                    // The extra carries the title shown on the card at tap time.
                    intent.putExtra("EXTRA_CREATOR_name", titleView.getText().toString());


                    context.startActivity(intent);


                }
            });
            saveLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {



                    System.out.println("click save new  = " + " 1 ");
                    // Set before onSave so the listener sees this as a save tap; no activity is
                    // opened from here.
                    BookItem.setSaveFlag("1");

                    if (saveListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            saveListener.onSave(position);




                            System.out.println("click save new  = " + " 2 ");}}




                }
            });

        }
    }


    public interface SaveClickListener {
        void onSave(int position);

    }
    /**
     * Public and nullable; both tap handlers skip it when null, but a card tap still opens the
     * summary.
     */
    public SaveClickListener saveListener;
    public void setSaveListener (SaveClickListener saveListener){
        this.saveListener = saveListener;
    }
}
