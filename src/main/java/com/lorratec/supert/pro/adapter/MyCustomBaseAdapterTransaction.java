/*
 * Lists DataTransaction records in a RecyclerView using transaction_data rows, each showing the
 * record's title, approve text and date-time. The adapter holds the caller's list rather than a
 * copy, so added or removed entries show only after a notify call, and a null list fails as soon
 * as the count is asked for.
 */
package com.lorratec.supert.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.utils.DataTransaction;

import java.util.List;

public class MyCustomBaseAdapterTransaction extends RecyclerView.Adapter<MyCustomBaseAdapterTransaction.MyViewHolder> {

    private List<DataTransaction> itemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ddtime,title,totalcoin;

        public MyViewHolder(View view) {
            super(view);
            ddtime = view.findViewById(R.id.ddtime);
            title = view.findViewById(R.id.title);
            totalcoin = view.findViewById(R.id.totalcoin);
        }
    }


    public MyCustomBaseAdapterTransaction(List<DataTransaction> itemList) {
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All three text views are set on every bind, so a recycled row never keeps text from its
        // previous record.
        DataTransaction item = itemList.get(position);

        holder.title.setText(item.getTitle());
        // The totalcoin view shows the approve value here, not a coin amount.
        holder.totalcoin.setText(item.getApprove());
        holder.ddtime.setText(item.getDttime());

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
