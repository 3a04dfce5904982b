package com.lorratec.supert.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.utils.DataTransaction;

import java.util.List;

/**
 * Shows one transaction_data row per DataTransaction. The list is kept by reference, so changes to
 * it need an adapter notify call.
 */
public class MyCustomBaseAdapterTransaction extends RecyclerView.Adapter<MyCustomBaseAdapterTransaction.MyViewHolder> {

    private List<DataTransaction> moviesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ddtime,title,totalcoin;

        public MyViewHolder(View view) {
            super(view);
            ddtime = view.findViewById(R.id.ddtime);
            title = view.findViewById(R.id.title);
            totalcoin = view.findViewById(R.id.totalcoin);
        }
    }


    public MyCustomBaseAdapterTransaction(List<DataTransaction> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataTransaction movie = moviesList.get(position);

        holder.title.setText(movie.getTitle());
        // The totalcoin view shows the approval value here, not a coin amount.
        holder.totalcoin.setText(movie.getApprove());
        holder.ddtime.setText(movie.getDttime());

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
