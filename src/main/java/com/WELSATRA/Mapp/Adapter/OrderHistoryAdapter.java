package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.WELSATRA.Mapp.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the dashboard's order history: order id, product, amount and status. Items are maps with
 * the get_orders.php names (order_id, product_name, price, order_status); any other item is shown
 * as text.
 */
public class OrderHistoryAdapter extends BaseAdapter {

    private final List<?> orders;
    private final Context context;

    public OrderHistoryAdapter(List<?> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_order_history, parent, false);
        Object item = orders.get(position);
        if (item instanceof Map) {
            Map<?, ?> order = (Map<?, ?>) item;
            setText(vi, R.id.txtv_order_id, order.get("order_id"));
            setText(vi, R.id.txtv_product_name, order.get("product_name"));
            setText(vi, R.id.txtv_amount, order.get("price"));
            setText(vi, R.id.txtv_order_status, order.get("order_status"));
        } else {
            setText(vi, R.id.txtv_order_id, item);
            setText(vi, R.id.txtv_product_name, null);
            setText(vi, R.id.txtv_amount, null);
            setText(vi, R.id.txtv_order_status, null);
        }
        return vi;
    }

    private static void setText(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText(value == null ? "" : value.toString());
    }
}
