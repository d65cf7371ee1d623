/*
 * Renders circle post rows from CirCleListModel list beans. Texts, counts, the pin mark and like
 * state are set in convert. The first small picture is shown when any exist, and tapping it opens
 * ImagePreviewActivity on the big picture list. The avatar, follow and like views are registered
 * as child clicks, so the hosting list's child-click listener decides what they do.
 */
package com.belvivan.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.model.CirCleListModel;
import com.leo.sys.photo.AppImageLoader;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of circle posts (circle_item_three): title, content, author, time, likes, comments, the pin
 * mark, the first picture (a tap previews the large ones) and the follow button. The avatar, the
 * follow button and the like count are child clicks the hosting list handles.
 */
public class ProductAdapter extends BaseQuickAdapter<CirCleListModel.DataBean.ListBean, BaseViewHolder> {

    /**
     * The context is stored at construction so image loading and the preview intent in showBigPic
     * use it.
     */
    public ProductAdapter(Context context, List<CirCleListModel.DataBean.ListBean> data) {
        super(R.layout.circle_item_three, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
        // Counts are appended to "" so they reach setText as text rather than as a resource id;
        // tv_bottom_top is visible only when is_top equals 1.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_user_name, item.getNickname())
                .setText(R.id.tv_bottom_time, item.getCreate_time())
                .setText(R.id.tv_bottom_love, item.getZan() + "")
                .setText(R.id.tv_bottom_return, item.getComment() + "")
                .setGone(R.id.tv_bottom_top, item.getIs_top() == 1)
                .setChecked(R.id.tv_bottom_love, item.isMyzan());
        List<ImageBean> img = item.getImg();
        ImageView iv1 = helper.getView(R.id.iv1);
        // The picture view is hidden when the list is null or empty, and only then is no loader or
        // click set.
        helper.setGone(R.id.iv1, img != null && img.size() > 0);
        if (img != null && img.size() > 0) {
            // Only the first small picture is shown, however many the post has.
            AppImageLoader.displayImage(mContext, iv1, img.get(0).getSrc());
            iv1.setOnClickListener(v -> showBigPic(item.getBig_img(), v));
        }
        AppImageLoader.displayHeaderImage(mContext, helper.getView(R.id.iv_user), item.getHead());
        CheckedTextView tvIsLove = helper.getView(R.id.tv_is_love);
        tvIsLove.setChecked(item.isGuanzhu());
        tvIsLove.setText(item.isGuanzhu() ? "已关注" : "关注");
        // These clicks go to the adapter's child-click listener, set by whoever hosts the list.
        helper.addOnClickListener(R.id.iv_user, R.id.tv_is_love, R.id.tv_bottom_love);
    }

    /** Opens the large pictures, from the first, animated from the tapped thumbnail. */
    private void showBigPic(List<String> bigImg, View view) {
        // A null or empty big-picture list makes the tap do nothing.
        if (bigImg == null || bigImg.isEmpty()) {
            return;
        }
        ArrayList<ImageInfo> infoList = new ArrayList<>();
        int[] location = new int[2];
        // Every ImageInfo gets the tapped thumbnail's size and window position; with three URLs,
        // three infos share one rectangle as the preview's animation origin.
        view.getLocationInWindow(location);
        for (String url : bigImg) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(url);
            info.imageViewWidth = view.getWidth();
            info.imageViewHeight = view.getHeight();
            info.imageViewX = location[0];
            info.imageViewY = location[1];
            infoList.add(info);
        }
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.IMAGE_INFO, (Serializable) infoList);
        // The preview always opens on index 0, the first big picture.
        intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, 0);
        mContext.startActivity(intent);
    }
}
