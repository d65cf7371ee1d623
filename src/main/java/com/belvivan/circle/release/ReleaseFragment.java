/*
 * Builds the form for writing and publishing a post with a title, body text, up to nine images, a
 * target area and a pin option that may cost money. Picked images arrive through takeSuccess and
 * are kept in userImage, which starts with an empty entry drawn as the add tile. The area string
 * is rebuilt from RxBus events and from removals in the area list. The release button checks the
 * input, then either opens a price dialog or uploads at once. release1 posts a multipart form and,
 * for a paid option, passes the returned order info to Alipay or WeChat; releaseSuccess broadcasts
 * an event and closes the activity.
 */
package com.belvivan.circle.release;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseTakePhotoFragment;
import com.belvivan.common.bean.AliPayResultBean;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CircleReleaseModel;
import com.belvivan.common.model.TopModel;
import com.belvivan.common.net.CallBack;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.BottomSheetRecyclerDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.dialog.PayDialog;
import com.belvivan.common.ui.widget.CuFlexboxLayoutManager;
import com.belvivan.common.ui.widget.CuUserTabView;
import com.belvivan.common.utils.PayUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(path = "/circle/releaseFragment")
public class ReleaseFragment extends BaseTakePhotoFragment {
    @BindView(R2.id.tv_title)
    EditText tvTitle;
    @BindView(R2.id.tv_content)
    EditText tvContent;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_address)
    CuUserTabView tvAddress;
    @BindView(R2.id.tv_is_top)
    CuUserTabView tvIsTop;
    @BindView(R2.id.tv_release)
    TextView tvRelease;
    /**
     * Set by the ARouter injection in onAttach and sent as the pid form field.
     */
    @Autowired(required = true)
    int typeId;
    @BindView(R2.id.recyclerView1)
    RecyclerView recyclerView1;
    /**
     * Id of the chosen pin option as a string; null until showTopDialog sets it, and isRegx blocks
     * a release until then.
     */
    String topid;
    BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter;
    BaseQuickAdapter<CityBean, BaseViewHolder> baseQuickAdapter1;
    /**
     * title and content are copied from the inputs by isRegx just before release, so release1
     * sends the text that was checked.
     */
    String title;
    String content;
    /**
     * Both dialogs are kept in fields so that their own button callbacks can dismiss them.
     */
    BAlterDialog delDialog;
    BAlterDialog bAlterDialog;
    BottomSheetRecyclerDialog payDialog;
    /**
     * Set by showTopDialog to true when the chosen pin option has a nonzero price; it decides both
     * the button label and whether release1's success branch starts a payment.
     */
    boolean isNeedPay = false;
    /**
     * Separate key for the weixinPay subscription, distinct from the fragment itself, which keys
     * the area subscriptions in initWidget.
     */
    private final Object weixinPaySubscriber = new Object();

    /**
     * Cached pin options, loaded on the first tap of the pin row.
     */
    List<TopModel.DataBean.ListBean> topList;
    /**
     * Set only when a paid option is chosen; showPayPopupWindow reads its price.
     */
    TopModel.DataBean.ListBean topBean;


    @Override
    public void onAttach(@NonNull Context context) {
        // Fills typeId from the arguments, so they must be set on the fragment before it is
        // attached.
        ARouter.getInstance().inject(this);
        super.onAttach(context);
    }

    /**
     * The image adapter is built over this list, so its adds and removes change this list too, and
     * release1 reads it to build the upload.
     */
    List<String> userImage = new ArrayList<>();
    /**
     * "alipay" or "weixin" from the payment choice; stays empty on a free release.
     */
    String payType = "";
    /**
     * Labels for showPayDialog: WeChat, Alipay and Cancel.
     */
    List<String> mPayList = Arrays.asList("微信", "支付宝", "取消");

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_release;
    }

    @Override
    protected void initWidget(View root) {
        // The empty entry is the add tile; new images are appended after it, so the list holds the
        // tile plus up to nine paths.
        userImage.add("");
        recyclerView.setLayoutManager(getManager());
        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.circle_item_img, userImage) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView iv = helper.getView(R.id.iv);
                // The delete icon shows only on real images, never on the add tile.
                helper.setGone(R.id.iv_del, !item.equals(""));
                if (item.equals("")) {
                    iv.setImageResource(R.drawable.circle_ic_add);
                    iv.setOnClickListener(v -> {
                        // the list always holds one empty "add" placeholder besides the images
                        if (userImage.size() >= 10) {
                            showMessage("最多上传9张");
                            return;
                        }
                        showCameraDialog();

                    });
                } else {
                    AppImageLoader.displayImage(mContext, iv, item);
                    // getLayoutPosition is read at click time, so the index is still right after
                    // earlier removals have shifted the items.
                    helper.getView(R.id.iv_del).setOnClickListener(v -> showIsDelDialog(helper.getLayoutPosition()));
                }
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
        // selectArea delivers a JSON array of cities; for codes 11 and 31 the loop gives ",11,31",
        // and substring(1) yields "11,31", while the list shows the same cities.
        RxBus.getDefault().subscribe(this, "selectArea", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                List<CityBean> list = GsonUtil.parseJsonArrayWithGson(s, CityBean.class);
                area = "";
                for (CityBean bean : list) {
                    area = area + "," + bean.getCitycode();
                }
                if (!area.isEmpty()) {
                    area = area.substring(1);
                }
                baseQuickAdapter1.setNewData(list);
            }
        });
        // Shows a single nationwide entry and takes the area value as the event string itself.
        RxBus.getDefault().subscribe(this, "releaseAll", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                CityBean bean = new CityBean();
                bean.setName("全国");
                List<CityBean> list = new ArrayList<>();
                list.add(bean);
                area = s;
                baseQuickAdapter1.setNewData(list);
            }
        });
        // A single CityBean event replaces the whole selection with that one city and its code.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                area = cityBean.getCitycode();
                List<CityBean> list = new ArrayList<>();
                list.add(cityBean);
                baseQuickAdapter1.setNewData(list);
            }
        });
        recyclerView1.setLayoutManager(getManager());
        // Created without data; the area events above fill it through setNewData.
        baseQuickAdapter1 = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.circle_item_tv) {
            @Override
            protected void convert(final BaseViewHolder helper, CityBean item) {
                helper.setText(R.id.tv1, item.getName());
            }
        };
        recyclerView1.setAdapter(baseQuickAdapter1);
        // Tapping an area entry asks whether to remove it.
        baseQuickAdapter1.setOnItemClickListener((adapter, view, position) -> {
            showDel(position);
        });

    }

    public void showDel(int position) {
        delDialog = new BAlterDialog(getActivity(), "是否删除？", new DialogClickListener() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                delDialog.dismiss();
                // After a removal the area is rebuilt from the remaining entries' city codes, as
                // the selectArea handler joins them.
                baseQuickAdapter1.remove(position);
                area = "";
                for (CityBean bean : baseQuickAdapter1.getData()) {
                    area = area + "," + bean.getCitycode();
                }
                // Removing the last entry leaves area empty, so isRegx then rejects the release.
                if (!area.isEmpty()) {
                    area = area.substring(1);
                }
            }
        });
        delDialog.show();
    }


    /**
     * Each call makes a new manager because a layout manager can be attached to only one
     * RecyclerView; both lists use a wrapping, left-aligned row layout with its own scrolling
     * turned off.
     */
    public CuFlexboxLayoutManager getManager() {
        CuFlexboxLayoutManager layoutManager = new CuFlexboxLayoutManager(getActivity());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setScrollEnabled(false);
        return layoutManager;
    }

    /**
     * Asks before removing the image at adapter position i; the removal also drops the path from
     * userImage.
     */
    private void showIsDelDialog(int i) {
        bAlterDialog = new BAlterDialog(getActivity(), "是否删除这张图片", new DialogClickListener() {
            @Override
            public void doLeft() {
                bAlterDialog.dismiss();
            }

            @Override
            public void doRight() {
                bAlterDialog.dismiss();
                baseQuickAdapter.remove(i);
            }
        });
        bAlterDialog.show();
    }

    /**
     * Builds the bottom-sheet chooser once and reuses it; picking Alipay or WeChat sets payType
     * and uploads at once, while Cancel changes nothing.
     */
    public void showPayDialog() {
        if (payDialog == null) {
            payDialog = new BottomSheetRecyclerDialog(getActivity());
            payDialog.setNewData(mPayList);
            payDialog.setOnItemClickListener((i, s) -> {
                if (s.equals("支付宝")) {
                    payType = "alipay";
                    release1();
                } else if (s.equals("微信")) {
                    payType = "weixin";
                    release1();
                }
            });
        }
        payDialog.show();
    }

    /**
     * Comma-joined city codes, or the releaseAll value; sent as the area field, and an empty value
     * blocks the release.
     */
    String area = "";

    /**
     * Shows the chosen option's price, and the callback's string becomes payType before the
     * upload. It relies on topBean, which is set in the same step that sets isNeedPay, and release
     * calls it only when isNeedPay is true.
     */
    public void showPayPopupWindow() {
        PayDialog payDialog = new PayDialog(getActivity(), String.valueOf(topBean.getPrice()));
        payDialog.setOnClickListener(s -> {
            payType = s;
            release1();
        });

    }

    @Override
    public void takeSuccess(TResult result) {
        final ArrayList<TImage> images = result.getImages();
        // The adapter is changed on the UI thread, as RecyclerView requires.
        getActivity().runOnUiThread(() -> {
            List<String> listImg = new ArrayList<>();
            if (images != null) {
                for (TImage tImage : images) {
                    String originalPath = tImage.getOriginalPath();

                    String compressPath = tImage.getCompressPath();
                    // Prefers the compressed file when compression produced one, otherwise uses
                    // the original path.
                    if (!TextUtils.isEmpty(compressPath)) {
                        listImg.add(compressPath);
                    } else {
                        listImg.add(originalPath);
                    }
                }
                baseQuickAdapter.addData(listImg);
            }
        });
    }

    @Override
    protected boolean isNeedCompress() {
        // Requests compression, which produces the compressed paths that takeSuccess prefers.
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPickFromGallery(TakePhoto takePhoto) {
        // The count includes the add tile, so this is the number of free slots: with 3 images the
        // count is 4, up to 6 more can be picked, and the total stays at nine.
        takePhoto.onPickMultiple(10 - baseQuickAdapter.getItemCount());
    }


    @OnClick({R2.id.tv_address, R2.id.tv_is_top, R2.id.tv_release})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_address) {
            Bundle bundle = new Bundle();
            bundle.putInt("useType", 2);
            RouterUtil.startFmc("选择发布地区", "/circle/location", bundle);
        } else if (view.getId() == R.id.tv_is_top) {
            // Pin options are fetched on the first tap and reused after that; an empty result is
            // fetched again on the next tap.
            if (topList == null || topList.size() == 0) {
                loadTopData();
            } else {
                showTopDialog();
            }

        } else if (view.getId() == R.id.tv_release) {
            release();
        }
    }

    /**
     * Logs each image path, checks the input, then opens the price dialog for a paid option or
     * uploads at once.
     */
    private void release() {
        if (userImage != null) {
            for (String s : userImage) {
                LogUtil.v("=====" + s);
            }
        }

        if (isRegx()) {
            if (isNeedPay) {
                showPayPopupWindow();
            } else {
                release1();
            }
        }

    }

    /**
     * Each path except the add tile becomes an img[] file part, followed by the token, title,
     * content, area, topid, typeId as pid and payType. A free release finishes on success; a paid
     * one uses the returned info to start payment, and the page closes only after the payment
     * reports success.
     */
    public void release1() {
        showLoadingDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String s : userImage) {
            // Skips the add tile, which has no file.
            if (s.equals("")) {
                continue;
            }
            File file = new File(s);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("img[]", file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        // The token comes from the user service, looked up by route path at upload time.
        MineUserService service = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl")
                .navigation();
        builder.addFormDataPart("token", service.getToken());
        builder.addFormDataPart("title", title);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("area", area);
        builder.addFormDataPart("topid", topid);
        builder.addFormDataPart("pid", "" + typeId);
        builder.addFormDataPart("type", payType);
        MultipartBody requestBody = builder.build();
        NetUtils.subScribe(NetUtils.getApi().releaseCircle(requestBody), new SysModelCall<CircleReleaseModel>(mDisposable) {
            @Override
            protected void onFail(int code, String msg) {
                stopLoadingDialog();
                showMessage(msg);
            }

            @Override
            protected void onSuccess(CircleReleaseModel circleReleaseModel) {
                stopLoadingDialog();
                // In the paid flow the page is not closed here; releaseSuccess runs only after a
                // successful payment result.
                if (isNeedPay) {
                    if (payType.equals("alipay")) {
                        PayUtils.payByAli(getActivity(), circleReleaseModel.getData().getInfo(), new CallBack<Map<String, String>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Map<String, String> s) {
                                AliPayResultBean aliPayResultBean = new AliPayResultBean(s);
                                // Status 9000 counts as success and 6001 as cancelled by the user;
                                // any other status shows the memo text.
                                if (aliPayResultBean.getResultStatus().equals("9000")) {
                                    ToastUtil.show("发布成功");
                                    releaseSuccess();
                                } else if (aliPayResultBean.getResultStatus().equals("6001")) {
                                    ToastUtil.show("支付取消");
                                } else {
                                    ToastUtil.show(aliPayResultBean.getMemo());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        // The subscription is registered before the WeChat payment starts, so the
                        // "weixinPay" result event posted later is not missed. One subscription per
                        // page (replaced on each pay), so each result is handled once.
                        RxBus.getDefault().unregister(weixinPaySubscriber);
                        RxBus.getDefault().subscribe(weixinPaySubscriber, "weixinPay", new RxBus.Callback<String>() {
                            @Override
                            public void onEvent(String o) {
                                if (o.equals("success")) {
                                    ToastUtil.show("发布成功");
                                    releaseSuccess();
                                } else {
                                    LogUtil.v("weixin pay fail" + o);
                                    showMessage("支付失败");
                                }
                            }
                        });
                        // The same info field is parsed here as JSON into WxPayBean, while the
                        // Alipay branch passes it unchanged.
                        WxPayBean wxPayBean = GsonUtil.JsonToBean(circleReleaseModel.getData().getInfo(), WxPayBean.class);
                        PayUtils.payByWx(getActivity(), wxPayBean);
                    }
                } else {
                    // Free release: show the server message, then close.
                    showMessage(circleReleaseModel.getMsg());
                    releaseSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pay subscription so that a later weixinPay event does not reach a destroyed
        // fragment.
        RxBus.getDefault().unregister(weixinPaySubscriber);
    }

    /**
     * Posts releaseSuccess on the bus, then finishes the hosting activity, which closes the form.
     */
    private void releaseSuccess() {
        RxBus.getDefault().post("releaseSuccess", "releaseSuccess");
        getActivity().finish();
    }

    /**
     * Copies title and content from the inputs, then checks content, pin choice and area in that
     * order and reports the first one missing. Of the text fields, only content is required.
     */
    private boolean isRegx() {
        title = tvTitle.getText().toString();
        content = tvContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showMessage("请输入正文内容");
            return false;
        }

        if (TextUtils.isEmpty(topid)) {
            showMessage("请选择是否置顶");
            return false;
        }
        if (TextUtils.isEmpty(area)) {
            showMessage("请选择区域");
            return false;
        }
        return true;
    }

    /**
     * Fetches the pin options, caches them in topList and opens the chooser; a failure shows the
     * server message.
     */
    public void loadTopData() {
        showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().getTopList(), new SysModelCall<TopModel>(mDisposable) {
            @Override
            protected void onSuccess(TopModel topModel) {
                stopLoadingDialog();
                topList = topModel.getData().getList();
                showTopDialog();
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadingDialog();
                showMessage(msg);
            }
        });

    }

    /**
     * Lists option names in topList order, so the tapped index i maps back to the same option. A
     * price of 0 restores the plain label and turns payment off; a price of 5 gives the label
     * "5元发布" and keeps the option in topBean.
     */
    public void showTopDialog() {
        List<String> listTop = new ArrayList<>();
        for (TopModel.DataBean.ListBean bean : topList) {
            listTop.add(bean.getName());
        }
        BottomSheetRecyclerDialog dialog = new BottomSheetRecyclerDialog(getActivity());
        dialog.setNewData(listTop);
        dialog.setOnItemClickListener((i, s) -> {
            dialog.dismiss();
            tvIsTop.setRightText(s);
            if (topList.get(i).getPrice() == 0) {
                tvRelease.setText("发布");
                isNeedPay = false;
            } else {
                isNeedPay = true;
                tvRelease.setText(topList.get(i).getPrice() + "元发布");
                topBean = topList.get(i);
            }
            // Stored as a string for the form; this also satisfies isRegx's pin check.
            topid = topList.get(i).getId() + "";
        });
        dialog.show();
    }
}
