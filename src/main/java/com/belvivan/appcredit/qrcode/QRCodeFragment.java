/*
 * Shows a swipeable cover-flow carousel of posters, each a downloaded background image with a QR
 * code drawn over it, plus buttons to share, open a rules page and save the current poster.
 * onAttach has ARouter inject the id argument, initWidget sets up the pager, and initData requests
 * the poster data for that id, builds one view per background URL and only then installs the
 * adapter. Share, rule and save clicks do nothing until that response has filled shareBean,
 * ruleUrl and views.
 */
package com.belvivan.appcredit.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belvivan.appcredit.R;
import com.belvivan.appcredit.utils.SharePictureAction;
import com.belvivan.appcredit.utils.Snapshot;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.UserQRBgPicModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.utils.ZXingUtils;
import com.belvivan.user.net.NetUtils;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

@Route(path = "/app/qrcodeFragment1")
public class QRCodeFragment extends  BaseFragment{

    @BindView(R.id.pager_container)
    PagerContainer pagerContainer;

    private ViewPager viewPager;

    @Autowired
    String id;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private  List<View> views;
    private ShareService shareService;
    private  UserQRBgPicModel.DataBean.ShareBean shareBean;

    private String ruleUrl;

    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills id from the arguments bundle through the Autowired helper; the request in initData
        // sends this id.
        ARouter.getInstance().inject(this);
    }


    private int currentPage = 0;

    @Override
    protected void initWidget(View root) {
        // Left and right margins of 17.6% of the screen width each narrow the pager to the middle
        // of its container; on a 1080-pixel screen each margin is 190 pixels (190.08 truncated).
        float width = ScreenUtils.getScreenWidth(getActivity()) * 0.176f;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) width;
        params.rightMargin = (int) width;
        viewPager = pagerContainer.getViewPager();
        viewPager.setLayoutParams(params);
        new CoverFlow.Builder().with(viewPager).scale(0.12f).build();
        // Keeps three pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(3);
        ((BaseFragmentActivity) getActivity()).getBarView().setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the page at the left of the scroll position, which is the
                // shown page once scrolling settles; save reads this value.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void initData() {

        shareService = ARouter.getInstance().navigation(ShareService.class);
        NetUtils.subScribe(NetUtils.getBaseApi().getUserBgPic(id, SharePreferenceUtils.getString("token")), new SysModelCall<UserQRBgPicModel>() {
            @Override
            protected void onSuccess(UserQRBgPicModel data) {
                ruleUrl = data.getData().getRule_url();
                shareBean = data.getData().getShare();
                tvTitle.setText(data.getData().getTitle());
                views = new ArrayList<>();
                int width = ScreenUtils.getScreenWidth(getActivity());
                int height = ScreenUtils.getScreenHeight(getActivity());
                // Poster size comes from the screen width: on a 1080-pixel screen the poster is
                // 702 wide and 702 / 0.5622 ≈ 1248 tall, the QR code is 702 × 0.44 ≈ 308 square,
                // and it sits 1248 × 0.19 ≈ 237 above the poster's bottom.
                float result = width * 0.65f ;
                float h = result /0.5622f;
                float bottom = h *0.19f;

                // One QR bitmap is encoded from the response URL and shared by every poster view.
                Bitmap bitmap = ZXingUtils.createQRImage(data.getData().getUrl(), (int)(result * 0.44f) , (int)(result * 0.44f));

                for (String url : data.getData().getList()) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.qr_layout, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) result, (int) h);

                    RelativeLayout content = view.findViewById(R.id.content);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ImageView imageView = view.findViewById(R.id.bg_img);
                    imageView.setLayoutParams(params);

                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) result, (int) h);
                    param.addRule(RelativeLayout.CENTER_IN_PARENT);
                    content.setLayoutParams(param);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams((int) (result *0.44f), (int) (result *0.44f));
                    param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param1.bottomMargin = (int) bottom;
                    ImageView qr = view.findViewById(R.id.qr);
                    qr.setScaleType(ImageView.ScaleType.FIT_XY);
                    qr.setLayoutParams(param1);



                    // The QR image is set together with the background only when the download
                    // completes, so a poster whose image never loads shows neither.
                    Glide.with(getActivity()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            qr.setImageBitmap(bitmap);
                        }
                    });

                    // Views are added in response order, which is also the pager position used by
                    // the adapter and by save.
                    views.add(view);
                }


                // getCount reads views, so the adapter must not be set before the list exists.
                viewPager.setAdapter(new MyPagerAdapter());
            }

            @Override
            protected void onFail(int errCode, String message) {
                showMessage(message);
            }
        });
    }

    @OnClick(R.id.left_rl)
    void back(){
        getActivity().finish();
    }


    @OnClick(R.id.shenru)
    void rule(){
        if(!TextUtils.isEmpty(ruleUrl))BaseAgentActivity.startAgentWebActivity(getActivity(),ruleUrl);
    }

    @OnClick(R.id.we)
    void we(){
        if(shareBean!=null){
            // The first argument is a channel code passed to ShareService; we, circle and qq
            // differ only in that code.
            shareService.share(3,getActivity(),shareBean.getTitle(),shareBean.getDesc(),shareBean.getUrl(),shareBean.getIcon());
        }

    }
    @OnClick(R.id.circle)
    void circle(){
        if(shareBean!=null){
            shareService.share(4,getActivity(),shareBean.getTitle(),shareBean.getDesc(),shareBean.getUrl(),shareBean.getIcon());
        }

    }

    @OnClick(R.id.qq)
    void qq(){
        if(shareBean!=null){
            shareService.share(2,getActivity(),shareBean.getTitle(),shareBean.getDesc(),shareBean.getUrl(),shareBean.getIcon());
        }
    }
    //点击保存图片
    @OnClick(R.id.save)
    public void save(){
        // nothing to save until the pictures have been loaded
        if (views == null || currentPage >= views.size()) {
            return;
        }
        // Snapshot captures the poster view at currentPage, and SharePictureAction takes the
        // result.
        Snapshot snapshot = new Snapshot(views.get(currentPage));
        new SharePictureAction(getActivity()).accept(snapshot.apply());
        showMessage("保存成功!");
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view objects are reused for each position, so destroyItem must remove them
            // from the container before they can be added again.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so the key object and the page view are the
            // same instance.
            return view == object;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_qrcode;
    }
}
