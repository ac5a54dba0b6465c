/*
 * A RecyclerView that loads and shows the user's cash history by itself. render sets up a vertical
 * list with a divider and a PropertyHistoryAdapter, and refresh requests the first page of cash
 * history from WithdrawService. bindData turns the response into rows, adding an ErrorObject row
 * on any failure and a NoDataObject row for an empty list. Each request's subscription is kept in
 * a CompositeSubscription that is created on attach and cleared on detach, so responses arriving
 * after the view leaves the window are dropped.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.ErrorObject;
import com.daltedex.dialer.base.ui.holder.NoDataObject;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.WithdrawService;
import com.daltedex.module_idiomhero.withdraw.model.PropertyDetailCell;
import com.daltedex.module_idiomhero.withdraw.model.PropertyDetailResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PropertyHistoryRecyclerView extends RecyclerView{

    /**
     * Row list reused across loads; bindData clears and refills it, then hands the same instance
     * to the adapter.
     */
    private List<Object> mData = new ArrayList<>();
    private PropertyHistoryAdapter mAdapter;
    private static final String TAG = "withdraw";

    /**
     * Holds in-flight requests. It is created on attach, or by fetchData when refresh runs before
     * attach, and on detach it is cleared and set to null.
     */
    private CompositeSubscription mCompositeSubscription;

    public PropertyHistoryRecyclerView(Context context) {
        super(context);
        render(context);
    }

    public PropertyHistoryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    /**
     * Called from both constructors; it sets up the layout, divider and adapter before any data
     * arrives. The adapter starts with no list and reports zero rows.
     */
    public void render(Context context){
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(new ColorDrawable(getResources().getColor(R.color.withdraw_coin_container_inner_line_color)));
        addItemDecoration(divider);

        mAdapter = new PropertyHistoryAdapter(context);
        setAdapter(mAdapter);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new container on each attach, because detach clears the previous one and sets it to
        // null.
        mCompositeSubscription = new CompositeSubscription();
    }

    private void fetchData(){
        // Requests page 1 of the "cash" history with the current auth token. The call is
        // subscribed on BackgroundExecutor.postui(), and results arrive on the main thread, where
        // bindData updates the adapter.
        Subscription s = NetHandler.createService(WithdrawService.class).fetchPropertyHistory(AccountUtil.getAuthToken(), "cash", 1)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<PropertyDetailResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures fall back to the error row.
                        TLog.i(TAG, "PropertyHistoryRecyclerView fetchData onError: %s", e.getMessage());
                        e.printStackTrace();

                        bindData(null);
                    }

                    @Override
                    public void onNext(BaseResponse<PropertyDetailResult> response) {

                        // Only result code 2000 with a non-null result counts as success; anything
                        // else shows a centered failure toast and the error row. A success whose
                        // historyList is null also ends as the error row, through bindData.
                        if (response != null && response.resultCode == 2000 && response.result != null){
                            bindData(response.result.historyList);
                        }else {
                            ToastUtil.showMessageInCenter(getContext(), "请求零钱明细失败，请稍候重试");
                            bindData(null);
                        }
                    }
                });



        // Covers refresh being called while detached, when the container is null.
        if (mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }



    /**
     * Null input gives one ErrorObject row, an empty list gives one NoDataObject row, and any
     * other list gives its cells in order. For example, 3 cells give 3 rows, while an empty list
     * gives 1 placeholder row.
     */
    private void bindData(@Nullable List<PropertyDetailCell> data){

        if (mData != null){
            mData.clear();
        }else {
            mData = new ArrayList<>();
        }

        if (data == null){
            mData.add(ErrorObject.newInstance());
        }else {
            if (data.size() == 0){
                mData.add(NoDataObject.newInstance());
            }else{
                mData.addAll(data);
            }
        }

        TLog.i(TAG, "history data size: %s", mData.size());

        mAdapter.setData(mData);
    }


    public void refresh(){
        fetchData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing unsubscribes pending requests, so their callbacks no longer reach this view.
        // Setting the field to null lets the next attach or fetch create a new container.
        if (mCompositeSubscription != null){
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }
}
