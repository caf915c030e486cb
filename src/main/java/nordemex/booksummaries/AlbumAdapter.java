/*
 * Turns a list of BookItem into album cards for a RecyclerView. Each bind copies the name and
 * writer into text views and hands the cover URL to Glide. Each holder gets its own click handler
 * when it is created. That handler reads the card's current place at tap time and, once
 * setClickListener has given a non-null listener, starts Album_Sum_main with that place and the
 * Main_Summary mode as string extras. The listener type has no methods, so whether it is set is
 * the only thing the adapter checks.
 */
package nordemex.booksummaries;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import nordemex.ShortStories.R;

/**
 * Binds each album into an album_card. A tap opens that album's summaries in Album_Sum_main.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private List<BookItem> albums;
    /**
     * Serves both Glide and the click handler, which starts Album_Sum_main from it.
     */
    Context context;
    private AlbumClickListener clickListener;

    /**
     * Keeps the caller's list by reference. The adapter must be notified after the list changes.
     */
    public AlbumAdapter(Context context, List<BookItem> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // Holders are reused, so every view is set again on each bind; a null name or writer just
        // shows empty text.
        BookItem album = albums.get(position);
        holder.nameView.setText(album.getName());
        holder.writerView.setText(album.getWriter());
        Glide.with(context).load(album.getImageUrl()).into(holder.coverView);
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_card, parent, false);
        return new AlbumHolder(view);
    }

    public class AlbumHolder extends RecyclerView.ViewHolder {
        TextView nameView, writerView;
        ImageView coverView;

        public AlbumHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.book);
            writerView = itemView.findViewById(R.id.author);
            coverView = itemView.findViewById(R.id.icon1);
            // Set once per holder rather than per bind, which is why the position is looked up on
            // each tap instead of captured.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps are ignored. NO_POSITION is never delivered.
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        // The album's 1-based place selects its "ScriptcodeN" in Album_Sum_main.
                        Intent intent = new Intent(context, Album_Sum_main.class);
                        // Example: a tap on the third card has position 2 and sends "3".
                        intent.putExtra("creatorName1", String.valueOf(position + 1));
                        intent.putExtra("creatorName_2", "Main_Summary");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Marks the screen whose album taps open the album.
     */
    public interface AlbumClickListener {
    }

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
