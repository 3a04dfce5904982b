/*
 * Feeds DataReferral records into a RecyclerView, inflating one referral_data row per record and
 * filling in its title, coin amount and date-time text. The caller's list is stored as given and
 * must be non-null, and its size sets the row count.
 */
package com.lorratec.supert.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.utils.DataReferral;

import java.util.List;

public class MyCustomBaseAdapterRefferal extends RecyclerView.Adapter<MyCustomBaseAdapterRefferal.MyViewHolder> {

    private List<DataReferral> itemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ddtime,title,totalcoin;

        public MyViewHolder(View view) {
            super(view);
            ddtime = view.findViewById(R.id.ddtime);
            title = view.findViewById(R.id.title);
            totalcoin = view.findViewById(R.id.totalcoin);
        }
    }


    public MyCustomBaseAdapterRefferal(List<DataReferral> itemList) {
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // the parent still lets the row's layout parameters be resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.referral_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() minus one, which indexes the
        // stored list.
        DataReferral item = itemList.get(position);

        holder.title.setText(item.getTitle());
        holder.totalcoin.setText(item.getCoins());
        holder.ddtime.setText(item.getDttime());

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
