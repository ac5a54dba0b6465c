/*
 * Adapter for the property history list, whose rows are a mixed list of objects.
 * PropertyDetailCell entries become history rows, and NoDataObject or ErrorObject placeholders
 * share one empty-state row. getItemViewType maps each object class to a TYPE_ constant, and
 * onCreateViewHolder picks a layout and holder from that constant. Only history rows get their
 * data bound. PropertyHistoryRecyclerView fills the list through setData.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.holder.ErrorObject;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.dialer.base.ui.holder.HolderEmpty;
import com.daltedex.dialer.base.ui.holder.NoDataObject;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.model.PropertyDetailCell;

import java.util.List;

public class PropertyHistoryAdapter extends RecyclerView.Adapter<HolderBase>{


    /**
     * View type codes returned by getItemViewType, one for each accepted row class.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_NO_DATA = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_TITLE = 4;
    public static final int TYPE_HINT = 5;

    private Context mContext;
    /**
     * Row objects; the list is null until setData, and the adapter reports zero rows then.
     */
    private List<Object> mData;

    public PropertyHistoryAdapter(Context context){
        mContext = context;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HolderBase holder;
        View view;
        // History rows use their own layout. Error and no-data rows share the empty-state layout
        // and HolderEmpty, and any other type throws.
        if (viewType == TYPE_ITEM){
            view = inflater.inflate(R.layout.withdraw_hero_property_his_item_holder, parent, false);
            holder = new HolderPropertyHisItem(view);
        }else if(viewType == TYPE_ERROR || viewType == TYPE_NO_DATA){
            view = inflater.inflate(R.layout.withdraw_hero_property_no_data_holder, parent, false);
            holder = new HolderEmpty(view);
        }else {
            throw new IllegalArgumentException("PropertyHistoryAdapter onCreateViewHolder unknown type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        // Only history rows receive their object; placeholder rows are left as created.
        Object rawData = mData.get(position);
        if (holder instanceof HolderPropertyHisItem){
            ((HolderPropertyHisItem) holder).bindHolder(rawData);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Chooses the type from the object's class; an object of any other class throws
        // IllegalArgumentException.
        Object data = mData.get(position);
        if (data instanceof PropertyDetailCell){
            return TYPE_ITEM;
        }else if(data instanceof NoDataObject){
            return TYPE_NO_DATA;
        }else if(data instanceof ErrorObject){
            return TYPE_ERROR;
        }else if(data instanceof TitleObject){
            return TYPE_TITLE;
        }else if(data instanceof HintObject){
            return TYPE_HINT;
        }else{
            throw new IllegalArgumentException("PropertyHistoryAdapter unknown object");
        }

    }

    private Context getContext(){
        return mContext;
    }


    /**
     * Keeps the caller's list by reference and redraws all rows. PropertyHistoryRecyclerView
     * passes the same reused list on every call.
     */
    public void setData(List<Object> data){
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Marker row mapped to TYPE_TITLE; it carries no data.
     */
    static class TitleObject{
        static TitleObject newInstance(){
            return new TitleObject();
        }
    }

    /**
     * Marker row mapped to TYPE_HINT. newInstance takes a text as title and stores it as content.
     */
    static class HintObject{
        String content;
        static HintObject newInstance(String title){
            HintObject ho = new HintObject();
            ho.content = title;
            return ho;
        }

    }
}
