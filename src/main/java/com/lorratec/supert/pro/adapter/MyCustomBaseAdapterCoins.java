/*
 * Shows a list of DataCoins records in a RecyclerView, one coin_data row per record with its
 * title, coin amount and date-time text. The adapter reads the list it was given directly, so the
 * list must not be null, and rows reflect later changes to it only after the caller notifies the
 * adapter.
 */
package com.lorratec.supert.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.utils.DataCoins;

import java.util.List;

public class MyCustomBaseAdapterCoins extends RecyclerView.Adapter<MyCustomBaseAdapterCoins.MyViewHolder> {

    private List<DataCoins> itemList;

    /**
     * Looks up the three text views once per inflated row, so rebinding a recycled row does no
     * view search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ddtime,title,totalcoin;

        public MyViewHolder(View view) {
            super(view);
            ddtime = view.findViewById(R.id.ddtime);
            title = view.findViewById(R.id.title);
            totalcoin = view.findViewById(R.id.totalcoin);
        }
    }


    public MyCustomBaseAdapterCoins(List<DataCoins> itemList) {
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coin_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataCoins item = itemList.get(position);

        holder.title.setText(item.getTitle());
        holder.totalcoin.setText(item.getCoins());
        holder.ddtime.setText(item.getDttime());

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
