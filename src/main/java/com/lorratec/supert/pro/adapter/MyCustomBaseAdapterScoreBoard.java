package com.lorratec.supert.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.utils.DataScoreBoard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCustomBaseAdapterScoreBoard extends RecyclerView.Adapter<MyCustomBaseAdapterScoreBoard.MyViewHolder> {

    private List<DataScoreBoard> itemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView counter,title,totalcoin,info;

        public MyViewHolder(View view) {
            super(view);
            counter = view.findViewById(R.id.counter);
            title = view.findViewById(R.id.title);
            totalcoin = view.findViewById(R.id.totalcoin);
            info = view.findViewById(R.id.info);
        }
    }


    public MyCustomBaseAdapterScoreBoard(List<DataScoreBoard> itemList) {
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scoreboard_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataScoreBoard item = itemList.get(position);

        holder.counter.setText(item.getId());
        holder.title.setText(item.getTitle());
        // String.valueOf makes sure setText gets text, so a numeric value is not taken as a
        // resource id.
        holder.totalcoin.setText(String.valueOf(item.getCoins()));

        // Today is formatted and reparsed with the same pattern, so both dates land on local
        // midnight and their difference is whole days, give or take a daylight saving hour.
        String cdttime = getDateTime();
        // Only the first whitespace-separated token of dttime is used. When it is no dd/MM/yyyy
        // date, the row shows no day count.
        String[] datedts = item.getDttime().split("\\s+");

        Date d1=null,d2=null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        try {
            d1 = sdf.parse(datedts[0]);
            d2 = sdf.parse(cdttime);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.info.setText("");
            return;
        }


        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);

        long diffInMillisec = c2.getTimeInMillis() - c1.getTimeInMillis();
        // A day is 86,400,000 ms. A date three days back gives 259,200,000 / 86,400,000 = 3, and a
        // future date gives a negative count. Rounding keeps the count right when a daylight
        // saving change makes one of the days 23 or 25 hours long.
        long diffInDays = Math.round(diffInMillisec / ( 24 * 60 * 60 * 1000.0));

        holder.info.setText("Collect Coins Within "+String.valueOf(diffInDays)+" Days");

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public String getDateTime(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(calendar.getTime());
    }
}
