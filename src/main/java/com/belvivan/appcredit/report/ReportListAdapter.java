/*
 * Binds report rows in one of two layouts, chosen by item type: type 101 uses item_report_layout
 * and type 100 uses item_report_layout_1. Every row gets the report name, the button text, the
 * name plus phone, and the icon. Only type-101 rows also get skip_msg, a dot, and a button text
 * colour taken from the item's code.
 */
package com.belvivan.appcredit.report;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.appcredit.R;
import com.belvivan.common.model.ReportListItemModel;
import com.leo.sys.photo.AppImageLoader;

import java.util.List;

public class ReportListAdapter extends BaseMultiItemQuickAdapter<ReportListItemModel, BaseViewHolder> {


    public ReportListAdapter(List<ReportListItemModel> data) {
        super(data);
        addItemType(101, R.layout.item_report_layout);
        addItemType(100, R.layout.item_report_layout_1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportListItemModel item) {
        helper.setText(R.id.title, item.getReport_name())
                .setText(R.id.button_msg, item.getButton_msg())
                .setText(R.id.desc, item.getName() + " " + item.getPhone());

        AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.item_icon), item.getIcon());

        if (item.getItemType() == 101) {
            helper.setText(R.id.skip_msg, item.getSkip_msg());

            // In this adapter library, setGone takes a visible flag. The dot is therefore shown
            // for codes 2, 4 and 5 and removed for every other code.
            if (item.getCode() == 2 || item.getCode() == 4 || item.getCode() == 5) {
                helper.setGone(R.id.dot, true);
            } else {
                helper.setGone(R.id.dot, false);
            }

            TextView textView = helper.getView(R.id.button_msg);
            // Codes 2 and 5 share one colour, and so do 3 and 6. A code outside 1 to 7 leaves the
            // text colour as it was.
            switch (item.getCode()) {
                case 1:
                    textView.setTextColor(Color.parseColor("#999999"));
                    break;
                case 2:
                case 5:
                    textView.setTextColor(Color.parseColor("#FE6348"));
                    break;
                case 6:
                case 3:
                    textView.setTextColor(Color.parseColor("#666666"));
                    break;
                case 4:
                    textView.setTextColor(Color.parseColor("#0091FF"));
                    break;
                case 7:
                    textView.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        }
    }
}
