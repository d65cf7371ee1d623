/*
 * Lets the user pick any number of entries from a list shown as toggleable checked items, and
 * hands the picks to a PayDialogListener as one comma-joined string. The constructor builds and
 * shows the dialog at once. The selection lives in a HashSet that both the item click handler and
 * the binding read, so each tap flips membership and rebinds that row. Confirm joins the set and
 * does nothing when it is empty; otherwise it dismisses and calls pay. Because the dialog is
 * already visible, the listener must be set before the user confirms.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.R;
import com.belvivan.common.ui.widget.CuFlexboxLayoutManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ChooseBusinessDialog {
    private Context context;
    private Dialog dialog;
    private PayDialogListener listener;
    private List<String> scopeArray;
    /**
     * Join order follows HashSet iteration, not list order, and equal strings in scopeArray share
     * one membership.
     */
    private HashSet<String> hashSet = new HashSet<>();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_btn) {
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> iterator = hashSet.iterator();
                while (iterator.hasNext()) {
                    String data = iterator.next();
                    stringBuilder.append(data).append(",");
                }
                // nothing selected leaves the builder empty
                String dataStr = stringBuilder.length() > 0
                        ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
                // Selecting x and y builds "x,y," and the trailing comma is cut, giving "x,y" in
                // set order; with nothing selected the string is empty and the button does
                // nothing.
                if (!TextUtils.isEmpty(dataStr)) {
                    dialog.dismiss();
                    listener.pay(dataStr);
                }
            }
        }
    };

    public ChooseBusinessDialog(Context context, List<String> scopeArray) {
        this.context = context;
        this.scopeArray = scopeArray;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_choose_business_layout, null);
        dialog = new Dialog(context, R.style.Base_Dialog);
        dialog.setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_scope) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                CheckedTextView checkedTextView = helper.getView(R.id.tv);
                checkedTextView.setText(item);
                checkedTextView.setChecked(hashSet.contains(item));
            }
        };
        adapter.setOnItemClickListener((a, v, i) -> {
            // Looks up the item by adapter position in scopeArray, the same list handed to
            // setNewData below.
            String data = scopeArray.get(i);
            if (hashSet.contains(data)) {
                hashSet.remove(data);
            } else {
                hashSet.add(data);
            }
            // Only the tapped row rebinds, and convert then reads hashSet to set its checked
            // state.
            a.notifyItemChanged(i);
        });

        recyclerView.setLayoutManager(new CuFlexboxLayoutManager(context));
        recyclerView.setAdapter(adapter);


        view.findViewById(R.id.pay_btn).setOnClickListener(onClickListener);

        // The data is set after the adapter is attached, so rows bind with hashSet already empty.
        adapter.setNewData(scopeArray);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setOnClickListener(PayDialogListener listener) {
        this.listener = listener;
    }

}
