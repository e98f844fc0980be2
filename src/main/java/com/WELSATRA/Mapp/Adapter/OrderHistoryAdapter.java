/*
 * Adapts a list of OrderHistoryData to list rows: getCount sizes the list and getView fills one
 * recycled or newly inflated row from the entry at its position. The list is kept by reference, so
 * a caller that changes it must call notifyDataSetChanged for the rows to follow.
 */
package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.WELSATRA.Mapp.Model.OrderHistoryData;
import com.WELSATRA.Mapp.R;

import java.util.ArrayList;

/** Rows of the dashboard's order history, as GetOrderAPI delivers them: order id, product, amount and status. */
public class OrderHistoryAdapter extends BaseAdapter {

    private final ArrayList<OrderHistoryData> orders;
    private final Context context;

    public OrderHistoryAdapter(ArrayList<OrderHistoryData> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // GetOrderAPI hands on null when its request failed.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, since each order's own id is a string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all four text fields are set on every call, so
        // nothing from the row's earlier order shows through.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_order_history, parent, false);
        OrderHistoryData order = orders.get(position);
        ((TextView) row.findViewById(R.id.txtv_order_id)).setText(order.getOrderID());
        ((TextView) row.findViewById(R.id.txtv_product_name)).setText(order.getProductName());
        ((TextView) row.findViewById(R.id.txtv_amount)).setText(order.getAmount());
        ((TextView) row.findViewById(R.id.txtv_order_status)).setText(order.getOrderStatus());
        return row;
    }
}
