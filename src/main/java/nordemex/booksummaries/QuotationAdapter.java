/*
 * Shows a list of Quotation items in a RecyclerView, one text row per item, and reports row taps
 * by adapter position to an optional listener. Each holder wires its own click handler when it is
 * created, and binding only sets the row's text, so a holder can be reused for any position.
 */
package nordemex.booksummaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nordemex.ShortStories.R;

public class QuotationAdapter extends RecyclerView.Adapter<QuotationAdapter.QuotationHolder> {
    /**
     * The list is held by reference, not copied; callers must notify the adapter after changing
     * it.
     */
    List<Quotation> quotations;
    Context context;

    public QuotationAdapter(Context context, List<Quotation> quotations) {
        this.context = context;
        this.quotations = quotations;
    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }

    public Quotation getQuotation(int position) {
        return quotations.get(position);
    }

    @Override
    public void onBindViewHolder(QuotationHolder holder, final int listPosition) {

        Quotation s = getQuotation(listPosition);

        holder.nameView.setText(s.getText());

    }

    @Override
    public QuotationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotations_row, parent, false);
        return new QuotationHolder(view);
    }

    public class QuotationHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public QuotationHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps are ignored. NO_POSITION is never delivered.
                    if (clickListener != null) {
                        // The position is read at tap time rather than captured at bind time, so
                        // it stays correct after items move.
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(index);
                        }
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    /**
     * May be set or replaced at any time; each tap reads the current value.
     */
    private ItemClickListener clickListener;

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
