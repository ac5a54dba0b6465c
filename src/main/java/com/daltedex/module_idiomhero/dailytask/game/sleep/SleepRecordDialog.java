/*
 * Shows a full-screen list of past sleep sessions. onCreate wires the close icon, then requests
 * the history from DataRequstHelper. On success, each record bean is turned into a SleepRecord
 * with its duration formatted. The list is shown only when at least one record exists; otherwise
 * the empty-state views from the layout stay visible. The adapter reads the dialog's shared
 * mSleepRecords list directly, so that list must be filled before the adapter is attached.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.model.DataRequstHelper;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRecordBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRecordsBean;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepRecordDialog extends Dialog {
    private static final String TAG = SleepRecordDialog.class.getName();
    private ImageView mCloseIv;
    private RecyclerView mRecyclerView;
    /**
     * Shared by initData and the Adapter; the adapter has no copy of its own and indexes this
     * list.
     */
    private List<SleepRecord> mSleepRecords;

    public SleepRecordDialog(@NonNull Context context) {
        super(context,R.style.DialogActivityTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_record);
        initViews();
        bindEvents();
        initData();
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1,-1);
    }

    private void initViews() {
        mCloseIv = findViewById(R.id.sleep_record_dialog_close);
        mRecyclerView = findViewById(R.id.rv_record);
    }

    private void bindEvents() {
        mCloseIv.setOnClickListener(new RecordDialogCloseClick(this));
    }

    private void initData() {
        // Creates the list on the first call and empties it on later calls, so records are never
        // duplicated across loads.
        if (mSleepRecords == null) {
            mSleepRecords = new ArrayList<>();
        } else {
            mSleepRecords.clear();
        }
        DataRequstHelper.getSleepRecords(new DataRequstHelper.IResponse<SleepRecordsBean>() {
            @Override
            public void onSuccess(SleepRecordsBean data) {
                TLog.i(TAG, "getSleepRecords success");
                List<SleepRecordBean> sleepRecordBeans = data.getSleep_history_list();
                for (SleepRecordBean sleepRecordBean : sleepRecordBeans) {
                    // Sleep time goes through DateUtil.s2Hm before display, while the start time
                    // and coins are stored as received.
                    mSleepRecords.add(new SleepRecord(sleepRecordBean.getStart_time(), DateUtil.s2Hm(sleepRecordBean.getSleep_time()),sleepRecordBean.getCoins()));
                }
                // With zero records nothing here runs: the empty views stay, and the RecyclerView
                // never gets an adapter.
                if (mSleepRecords.size() > 0){
                    findViewById(R.id.sleep_dialog_empty).setVisibility(View.GONE);
                    findViewById(R.id.sleep_dialog_empty_noti).setVisibility(View.GONE);
                    findViewById(R.id.rv_record).setVisibility(View.VISIBLE);
                    findViewById(R.id.sleep_record_notice).setVisibility(View.VISIBLE);
                    // The adapter is created after the list is filled, so its first getItemCount
                    // already sees every record.
                    mRecyclerView.setAdapter(new Adapter(getContext()));
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }
            }

            @Override
            public void onFail(int errorCode, int httpStatusCode) {
                // Failure is only logged, which leaves the dialog in its empty state.
                TLog.i(TAG, "getSleepRecords onFail");
            }
        });
    }

    /**
     * Holds the already formatted text for one row, so binding a row does no conversion apart from
     * the coin number.
     */
    private class SleepRecord{
        public SleepRecord(String date, String lastsTime,int coin) {
            this.date = date;
            this.lastsTime = lastsTime;
            this.coin = coin;
        }

        private String date;
        private String lastsTime;
        private int coin;
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder>{

        private Context mContext;

        public Adapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sleep_record, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes the outer mSleepRecords, which getItemCount also sizes, so the two
            // stay in step.
            SleepRecord sleepRecord = mSleepRecords.get(position);
            holder.tvDate.setText(sleepRecord.date);
            holder.tvLastsTime.setText(sleepRecord.lastsTime);
            // Appending "" turns the int into text; for example, 120 becomes "120".
            holder.tvCoinNumber.setText(sleepRecord.coin + "");
        }

        @Override
        public int getItemCount() {
            return mSleepRecords.size();
        }
    }

    /**
     * Looks up the three row text views once per inflated item, so rebinding a row does no further
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvDate;
        TextView tvLastsTime;
        TextView tvCoinNumber;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.item_slp_record_date);
            tvLastsTime = itemView.findViewById(R.id.item_slp_record_lasts_time);
            tvCoinNumber = itemView.findViewById(R.id.coin_number);
        }
    }
}
